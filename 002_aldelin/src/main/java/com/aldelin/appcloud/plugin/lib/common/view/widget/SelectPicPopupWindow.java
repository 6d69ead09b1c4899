/*
 * Popup with take-photo and pick-photo buttons that send their clicks to one caller listener; the
 * caller tells them apart by comparing the clicked view's id with photoId or picliyId. The
 * pick-photo button can be hidden after construction.
 */
package com.aldelin.appcloud.plugin.lib.common.view.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.aldelin.appcloud.plugin.lib.common.R;

public class SelectPicPopupWindow extends SelectorPopupWindow {


    private Button btn_take_photo, btn_pick_photo, btn_cancel;
    public int photoId,picliyId;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.selector_pic_dialog);
        // Replaces the transparent background that the parent set during initView.
        super.setBgColor2(0x80000000);
        photoId=R.id.btn_take_photo;
        picliyId=R.id.btn_pick_photo;
        bindClickEvent(R.id.btn_take_photo,itemsOnClick);
        bindClickEvent(R.id.btn_pick_photo,itemsOnClick);
        // Looked up after the parent has inflated and set the content view; if the layout lacks
        // this id, setPickPicHidden does nothing.
        btn_pick_photo=(Button)getContentView().findViewById(R.id.btn_pick_photo);
    }

    /**
     * Hides or shows the pick-photo button.
     */
    public void setPickPicHidden(boolean isHidden){
        if(btn_pick_photo!=null)
            btn_pick_photo.setVisibility(isHidden?View.GONE:View.VISIBLE);
    }
}
