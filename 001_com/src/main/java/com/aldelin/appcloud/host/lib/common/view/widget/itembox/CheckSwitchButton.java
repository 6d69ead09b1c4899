package com.aldelin.appcloud.host.lib.common.view.widget.itembox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.aldelin.appcloud.host.lib.common.R;

/**
 * 开关按钮：底图左右滑动表示开/关，滑块在开时靠右、关时靠左，按下时换成按下状态的滑块。
 * 点击切换选中状态（即开关状态）。
 */
public class CheckSwitchButton extends CheckBox {

    private static final int MIN_WIDTH_DP = 48;
    private static final int MIN_HEIGHT_DP = 24;

    private Drawable mBottom;
    private Drawable mFrame;
    private Drawable mMask;
    private Drawable mBtnPressed;
    private Drawable mBtnNormal;

    public CheckSwitchButton(Context context) {
        super(context);
        init(context);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mBottom = context.getResources().getDrawable(R.drawable.checkswitch_bottom);
        mFrame = context.getResources().getDrawable(R.drawable.checkswitch_frame);
        mMask = context.getResources().getDrawable(R.drawable.checkswitch_mask);
        mBtnPressed = context.getResources().getDrawable(R.drawable.checkswitch_btn_pressed);
        mBtnNormal = context.getResources().getDrawable(R.drawable.checkswitch_btn_unpressed);
        setButtonDrawable(null);
        setBackgroundDrawable(null);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = Math.max(mMask.getIntrinsicWidth(), (int) (MIN_WIDTH_DP * density));
        int height = Math.max(mMask.getIntrinsicHeight(), (int) (MIN_HEIGHT_DP * density));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int travel = Math.max(0, width - height);
        boolean checked = isChecked();

        canvas.save();
        canvas.clipRect(0, 0, width, height);
        // The track is twice as wide as the visible part; its "on" half shows when checked.
        int bottomLeft = checked ? 0 : -travel;
        mBottom.setBounds(bottomLeft, 0, bottomLeft + width + travel, height);
        mBottom.draw(canvas);
        mMask.setBounds(0, 0, width, height);
        mMask.draw(canvas);
        mFrame.setBounds(0, 0, width, height);
        mFrame.draw(canvas);
        canvas.restore();

        int btnLeft = checked ? travel : 0;
        Drawable button = isPressed() ? mBtnPressed : mBtnNormal;
        button.setBounds(btnLeft, 0, btnLeft + height, height);
        button.draw(canvas);
    }
}
