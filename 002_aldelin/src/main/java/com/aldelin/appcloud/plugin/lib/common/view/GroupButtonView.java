package com.aldelin.appcloud.plugin.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 分段按钮组：横向排列的一组按钮（布局中的子控件），点击其中一个时它处于选中状态、
 * 其余按钮取消选中，按钮的背景与文字颜色可用 selector 按 state_selected 区分。
 * 子控件自身的点击监听仍会被调用。第一个子控件默认选中。
 */
public class GroupButtonView extends LinearLayout {

    public GroupButtonView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public GroupButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setClickable(true);
        if (getChildCount() == 1) {
            child.setSelected(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View hit = findChildAt((int) ev.getX(), (int) ev.getY());
            if (hit != null && hit.isEnabled()) {
                select(hit);
            }
        }
        return false;
    }

    private View findChildAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private void select(View selected) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(child == selected);
        }
    }
}
