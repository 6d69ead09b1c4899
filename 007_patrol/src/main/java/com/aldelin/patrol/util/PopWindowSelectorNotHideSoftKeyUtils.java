/*
 * Builds SelectorPopupWindow instances for a photo choice and for caller-supplied content views,
 * each with the same value passed to setBgColor2, and computes the full unscrolled height of a
 * ListView's content.
 */
package com.aldelin.patrol.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.patrol.R;

public class PopWindowSelectorNotHideSoftKeyUtils {

    /**
     * Inflates the photo selector layout and routes take-photo, pick-photo and cancel clicks to
     * the one listener, which must tell them apart by view id.
     */
    public static SelectorPopupWindow popPicSelector(Activity activity, View view, View.OnClickListener itemsOnClick) {
        SelectorPopupWindow popupWindow = new SelectorPopupWindow(activity, R.layout.selector_pic_dialog).setBgColor2(0x80000000);
        popupWindow.bindClickEvent(R.id.btn_take_photo, itemsOnClick);
        popupWindow.bindClickEvent(R.id.btn_pick_photo, itemsOnClick);
        popupWindow.bindClickEvent(R.id.btn_cancel, itemsOnClick);
        return popupWindow;
    }

    public static SelectorPopupWindow popDepartmentSelector(Activity activity, View view, View.OnClickListener itemsOnClick) {
        SelectorPopupWindow popupWindow = new SelectorPopupWindow(activity, view).setBgColor2(0x80000000);
        return popupWindow;
    }

    public static SelectorPopupWindow popHandleTypeSelector(Context context, View view) {
        SelectorPopupWindow popupWindow = new SelectorPopupWindow(context, view).setBgColor2(0x80000000);
        return popupWindow;
    }


    /**
     * Returns the sum of every row's measured height plus the dividers between rows, or 0 when the
     * adapter is null or any step throws.
     */
    public static int getTotalHeightofListView(ListView listView) {
        int result = 0;
        try {
            ListAdapter mAdapter = listView.getAdapter();
            if (mAdapter != null) {
                int totalHeight = 0;
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    // Passing null as convertView makes the adapter create a new view for each
                    // row, and UNSPECIFIED specs let each row report its natural height.
                    View mView = mAdapter.getView(i, null, listView);
                    mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    totalHeight += mView.getMeasuredHeight();
                }
                int dividerHeight = listView.getDividerHeight();
                // Dividers sit only between rows: three rows of 100 px with a 2 px divider give
                // 300 + 2 × 2 = 304.
                int devidersHeight = (mAdapter.getCount() - 1) * dividerHeight;
                result = totalHeight + devidersHeight;
            }

        } catch (Exception e) {
            Logger.Log(e);
        }
        return result;
    }
}
