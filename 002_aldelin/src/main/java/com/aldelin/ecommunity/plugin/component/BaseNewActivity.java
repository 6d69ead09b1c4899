package com.aldelin.ecommunity.plugin.component;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 插件页面基类：在 {@link MobileActivity} 之上，点击输入框以外的区域时收起软键盘。
 */
public class BaseNewActivity extends MobileActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideInputMethod(this, v);
            }
        }
        // The touch is always passed on, so the tapped view still gets its click.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 触点不在当前获得焦点的输入框内时返回 true
     */
    protected boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            return !rect.contains((int) event.getRawX(), (int) event.getRawY());
        }
        return false;
    }

    /**
     * 收起软键盘
     *
     * @param context 上下文
     * @param v       当前持有键盘的控件
     * @return 键盘是否被收起
     */
    public Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && v != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }
}
