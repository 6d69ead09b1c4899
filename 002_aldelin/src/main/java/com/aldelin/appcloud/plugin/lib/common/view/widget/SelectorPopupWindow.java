/*
 * A full-width, wrap-height, focusable popup built from a given or inflated view. It is dismissed
 * by an optional btn_cancel button or by a touch released above its pop_layout container. Both
 * constructors store the content view and then run initView, which wires these dismiss paths and
 * sets a transparent background. The fluent setters then adjust container height, background and
 * button listeners, and each returns this for chaining.
 */
package com.aldelin.appcloud.plugin.lib.common.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.aldelin.appcloud.plugin.lib.common.R;

public class SelectorPopupWindow extends PopupWindow {

    public static final String TAG_POP_LAYOUT = "pop_layout";
    private View mMenuView;
    private Context context;
    private View container;

    public SelectorPopupWindow(Context context, View views) {
        super(context);
        this.context = context;
        mMenuView = views;
        initView();
    }

    public SelectorPopupWindow(Context context, int layoutRsId) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(layoutRsId, null);
        this.context = context;
        initView();
    }

    /**
     * Needs mMenuView set first; any lookup that finds nothing simply skips its feature.
     */
    private void initView() {
        Button btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        if (btn_cancel != null) {
            // 取消按钮
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 销毁弹出框
                    dismiss();
                }
            });

        }
        setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        container = mMenuView.findViewById(R.id.pop_layout);
        // Falls back to a view tagged TAG_POP_LAYOUT when the layout has no pop_layout id.
        if (container == null)
            container = mMenuView.findViewWithTag(TAG_POP_LAYOUT);

        // Dismisses on ACTION_UP when the touch y, in mMenuView coordinates, lies above the
        // container's top. With the container top at 600, releasing at y 300 closes the popup and
        // releasing at y 700 keeps it open. Returning true consumes every touch that reaches
        // mMenuView itself.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (container != null) {
                    int height = container.getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                }

                return true;
            }
        });

    }

    /**
     * Only changes the stored layout params; a null container makes this a no-op.
     */
    public SelectorPopupWindow setPopLayoutHeight(int height) {
        if (container != null) {
            container.getLayoutParams().height = height;
        }
        return this;
    }

    /**
     * Takes a color resource id and resolves it; 0 leaves the background unchanged.
     */
    public SelectorPopupWindow setBgColor(int colorRsId) {
        if (colorRsId != 0) {
            ColorDrawable dw = new ColorDrawable(
                    context.getResources().getColor(colorRsId));
            this.setBackgroundDrawable(dw);
        }
        return this;
    }

    /**
     * Takes a color value directly, not a resource id.
     */
    public SelectorPopupWindow setBgColor2(int color) {
        ColorDrawable dw = new ColorDrawable(color);
        this.setBackgroundDrawable(dw);
        return this;
    }

    /**
     * Silently skips a null listener, a null root view or an id not found in the layout.
     */
    public SelectorPopupWindow bindClickEvent(int btnRsId, View.OnClickListener itemsOnClick) {
        if (mMenuView != null && itemsOnClick != null) {
            View v = mMenuView.findViewById(btnRsId);
            if (v != null)
                v.setOnClickListener(itemsOnClick);
        }
        return this;
    }

    public View getRootView() {
        return mMenuView;
    }
}
