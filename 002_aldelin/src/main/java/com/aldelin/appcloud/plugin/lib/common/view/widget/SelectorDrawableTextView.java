/*
 * A text view that swaps its left drawable and text color while pressed. The XML constructor loads
 * a normal and a pressed drawable and color from styled attributes, then applies the normal pair.
 * onTouchEvent switches between the two pairs by touch action before passing the event on.
 */
package com.aldelin.appcloud.plugin.lib.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.aldelin.appcloud.plugin.lib.common.R;

/**
 * 支持导航按钮选择事件的控件 <br/>
 * 支持Text
 * <p/>
 */
public class SelectorDrawableTextView extends TextView {

    private Drawable mLeftNormalDrawable;
    private Drawable mLeftPressDrawable;
    private int mColorNormal;
    private int mColorPress;

    /**
     * Reads no attributes, so the drawables stay null and the colors stay 0, and touches then
     * clear the left drawable.
     */
    public SelectorDrawableTextView(Context context) {
        super(context);
    }

    public SelectorDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each attribute falls back to a default resource when unset: ic_launcher for both
        // drawables, Black for normal text and white for pressed text.
        TypedArray theArray = context.obtainStyledAttributes(attrs, R.styleable.SelectorDrawableView);
        mLeftNormalDrawable = context.getResources().getDrawable(
                theArray.getResourceId(R.styleable.SelectorDrawableView_left_normal_drawable,
                        R.drawable.ic_launcher));
        mLeftPressDrawable = context.getResources().getDrawable(
                theArray.getResourceId
                        (R.styleable.SelectorDrawableView_left_press_drawable,
                                R.drawable.ic_launcher));
        mColorNormal = context.getResources().getColor(
                theArray.getResourceId(R.styleable.SelectorDrawableView_text_color_normal, R.color.Black));
        mColorPress = context.getResources().getColor(
                theArray.getResourceId(R.styleable.SelectorDrawableView_text_color_press, R.color.white));
        setCompoundDrawablesWithIntrinsicBounds(mLeftNormalDrawable, null, null, null);
        setTextColor(mColorNormal);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN shows the pressed pair; every other action, including ACTION_MOVE while
        // the finger is still down, restores the normal pair.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setCompoundDrawablesWithIntrinsicBounds(mLeftPressDrawable, null, null, null);
                setTextColor(mColorPress);
                break;
            default:
                setCompoundDrawablesWithIntrinsicBounds(mLeftNormalDrawable, null, null, null);
                setTextColor(mColorNormal);
                break;
        }
        // Delegating keeps the standard TextView press and click handling.
        return super.onTouchEvent(ev);
    }

}
