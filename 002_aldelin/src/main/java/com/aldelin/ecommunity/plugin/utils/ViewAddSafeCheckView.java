/*
 * Wires a photo GridView to AddImageGridAdapter and turns taps into photo actions. A tap on the
 * cell at index photoList.size(), the one after the last photo, opens a SelectPicPopupWindow whose
 * buttons call the helper's static camera or album launchers, or shows a toast once the helper's
 * limit is reached. A tap on a photo opens ViewPagerDeleteActivity, whose PIC_VIEW_CODE result the
 * helper uses to delete items. Each tap first calls setCurrPostion so results land in this grid's
 * group. The popup and both flags are static, so all grids share them.
 */
package com.aldelin.ecommunity.plugin.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectPicPopupWindow;
import com.aldelin.mobile.library.photo.activities.ViewPagerDeleteActivity;
import com.aldelin.mobile.library.photo.adapter.AddImageGridAdapter;

import java.util.ArrayList;

public class ViewAddSafeCheckView {
    /**
     * Replaced on every add-cell tap; itemsOnClick always dismisses the most recent one.
     */
    private static SelectPicPopupWindow menuWindow;//拍照对话框
    private static boolean mCanEdit = false;
    /**
     * Read when the first overload builds its adapter and again at tap time as CANDELETE.
     */
    public static boolean mCanAddPic = true;
    /**
     * Any click dismisses the menu; only the photo and album ids start an action.
     */
    private static View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            menuWindow.dismiss();
            final int id = v.getId();
            if (id == menuWindow.photoId) {
                ViewAddSafeCheckHelper.doTakePhoto();
            } else if (id == menuWindow.picliyId) {
                ViewAddSafeCheckHelper.doPickPhotoFromGallery();
            }
        }
    };

    /**
     * Builds the adapter with the current mCanAddPic before delegating.
     */
    public static void initGridView(Activity activity, ViewAddSafeCheckHelper helper, GridView gridview, ArrayList<PhotoItem> photoList, int currPosition) {
        AddImageGridAdapter imgAdapter = new AddImageGridAdapter(activity, photoList, mCanAddPic);
        initGridView(activity, helper, gridview, imgAdapter, photoList, currPosition);
    }

    /**
     * With a null helper, taps do nothing.
     */
    public static void initGridView(final Activity activity, final ViewAddSafeCheckHelper helper, GridView gridview, AddImageGridAdapter imgAdapter, final ArrayList<PhotoItem> photoList, final int currPosition) {
        gridview.setAdapter(imgAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
                if (null != helper) {
                    helper.setCurrPostion(currPosition);
                    // With three photos at 0..2, the add cell is position 3.
                    if (position == photoList.size()) {// 点击最后一个

                        // Strictly greater: with a limit of 8 and 8 photos, the toast is shown
                        // instead of the menu.
                        if (helper.getMaxPhotoNum() > photoList.size()) {
                            menuWindow = new SelectPicPopupWindow(activity, itemsOnClick);// 动态加载底部工具条布局
                            menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            Toast.makeText(activity, "最多" + helper.getMaxPhotoNum() + "张图片信息", Toast.LENGTH_SHORT).show();
                        }

                    } else {// 点击看大图时
                        Intent intent = new Intent(activity, ViewPagerDeleteActivity.class);
                        intent.putParcelableArrayListExtra("files", photoList);
                        intent.putExtra("currentIndex", position);
                        // Viewer permissions come from the static flags at the moment of the tap.
                        intent.putExtra("CANDELETE", mCanAddPic);
                        intent.putExtra("CANEDIT", mCanEdit);
                        activity.startActivityForResult(intent, ViewAddSafeCheckHelper.PIC_VIEW_CODE);
                    }
                }
            }
        });

    }

    /**
     * Affects the next viewer launch from any grid.
     */
    public static void setCanEdit(boolean canEdit) {
        mCanEdit = canEdit;
    }

    /**
     * Same as the overload above, but anchors the menu to the given view and sets ADJUST_RESIZE so
     * the menu can resize for the soft keyboard.
     */
    public static void initGridView(final Activity activity, final ViewAddSafeCheckHelper helper, GridView gridview, AddImageGridAdapter imgAdapter, final ArrayList<PhotoItem> photoList, final int currPosition, final View view) {
        gridview.setAdapter(imgAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
                if (null != helper) {
                    helper.setCurrPostion(currPosition);
                    if (position == photoList.size()) {// 点击最后一个

                        if (helper.getMaxPhotoNum() > photoList.size()) {
                            menuWindow = new SelectPicPopupWindow(activity, itemsOnClick);// 动态加载底部工具条布局
                            menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            // 设置菜单显示的位置
                            menuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        } else {
                            Toast.makeText(activity, "最多" + helper.getMaxPhotoNum() + "张图片信息", Toast.LENGTH_SHORT).show();
                        }

                    } else {// 点击看大图时
                        Intent intent = new Intent(activity, ViewPagerDeleteActivity.class);
                        intent.putParcelableArrayListExtra("files", photoList);
                        intent.putExtra("currentIndex", position);
                        intent.putExtra("CANDELETE", mCanAddPic);
                        intent.putExtra("CANEDIT", mCanEdit);
                        // Same request code as the other overload, so onActivityResult treats both
                        // alike.
                        activity.startActivityForResult(intent, ViewAddSafeCheckHelper.PIC_VIEW_CODE);
                    }
                }
            }
        });

    }
}
