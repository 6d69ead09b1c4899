/*
 * A horizontal scroll view whose onInterceptTouchEvent always returns false. Touch events
 * therefore go to the children first, and the view only scrolls through its own onTouchEvent when
 * no child consumes the gesture.
 */
package com.aldelin.appcloud.host.lib.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 不拦截触摸事件的HorizontalScrollView，触摸事件交由子视图处理
 */
public class TQHorizontalScrollView extends HorizontalScrollView {

    public TQHorizontalScrollView(Context context) {
        super(context);
    }

    public TQHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TQHorizontalScrollView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The super call still runs so the base class can track the gesture, but its intercept
        // decision is discarded.
        super.onInterceptTouchEvent(ev);
        return false;
    }

}
