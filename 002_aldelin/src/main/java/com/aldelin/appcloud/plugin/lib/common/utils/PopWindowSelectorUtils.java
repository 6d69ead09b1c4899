/*
 * Builds SelectorPopupWindow instances with a translucent black background and measures a
 * ListView's full content height. popPicSelector hides the soft keyboard, inflates the
 * picture-choice layout and routes all three buttons to one listener. Showing and dismissing that
 * popup is left to the caller. The other two builders wrap the given view directly.
 * getTotalHeightofListView measures every adapter row to find the height the list needs to show
 * all rows without scrolling.
 */
package com.aldelin.appcloud.plugin.lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.SoftKey;
import com.aldelin.appcloud.plugin.lib.common.R;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;

/**
 * Title: PopWindowSelectorUtils <br>
 * Description: 选择弹窗
 */

public class PopWindowSelectorUtils {
    /**
     * @param context       上下文
     * @param identCard     根View
     * @param itemsOnClick  添加拍照、本地图片按钮点击事件，点击回调byId<br>
     *                      check v.getId() == R.id.btn_pick_photo<br>
     *                      R.id.btn_take_photo : R.id.btn_pick_photo;<br>
     *                      R.id.btn_take_photo : R.id.btn_cancel;
     * @return <b>Warning: </b> NO AUTO Dismiss
     */
    public static SelectorPopupWindow popPicSelector(Activity context, View identCard, View.OnClickListener itemsOnClick) {
        SoftKey.hideSoftKeyPad(context, identCard);
        // 0x80000000 is ARGB black with alpha 0x80, which is 128 of 255, about half opacity.
        SelectorPopupWindow popupWindow = new SelectorPopupWindow(context, R.layout.selector_pic_dialog).setBgColor2(0x80000000);
        popupWindow.bindClickEvent(R.id.btn_take_photo, itemsOnClick);
        popupWindow.bindClickEvent(R.id.btn_pick_photo, itemsOnClick);
        popupWindow.bindClickEvent(R.id.btn_cancel, itemsOnClick);
        return popupWindow;
    }


    /**
     * 部门选择
     * @param context
     * @param identCard
     * @param itemsOnClick
     * @return
     */
    public static SelectorPopupWindow popDepartmentSelector(Activity context, View identCard, View.OnClickListener itemsOnClick) {
        SelectorPopupWindow popupWindow = new SelectorPopupWindow(context, identCard).setBgColor2(0x80000000);
        return popupWindow;
    }


    /**
     * @param context
     * @param identCard
     * @return
     *  处置方式选择
     */
    public static SelectorPopupWindow popHandleTypeSelector(Context context, View identCard) {
        SelectorPopupWindow popupWindow = new SelectorPopupWindow(context, identCard).setBgColor2(0x80000000);
        return popupWindow;
    }

    /**
     * The result covers rows and dividers only; the list's own padding is not added.
     */
    public static int getTotalHeightofListView(ListView listView) {

        int heightc = 0;
        try {
            ListAdapter mAdapter = listView.getAdapter();

            if (mAdapter == null) {
                return 0;
            }

            int totalHeight = 0;

            for (int i = 0, len = mAdapter.getCount(); i < len; i++) {

                // A null convertView makes the adapter create a fresh row. Measuring it with
                // UNSPECIFIED specs lets it report its natural height.
                View mView = mAdapter.getView(i, null, listView);

                mView.measure(
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED));

                totalHeight += mView.getMeasuredHeight();

            }

            int dividerHeight = listView.getDividerHeight();
            // 无列表项时不计分隔线
            if (mAdapter.getCount() > 0) {
                // Dividers sit only between rows, so n rows add n-1 dividers. For example, three
                // rows of 40 px with a 2 px divider give 120 + 2*2 = 124.
                heightc = totalHeight + (mAdapter.getCount() - 1)*dividerHeight;
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
        return  heightc;
    }
}
