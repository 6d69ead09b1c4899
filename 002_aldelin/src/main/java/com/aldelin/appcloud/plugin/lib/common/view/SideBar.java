package com.aldelin.appcloud.plugin.lib.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条：竖排显示 A-Z 和 #，手指按下或滑过某个字母时回调该字母，
 * 并在设置的 TextView（通常是屏幕中央的浮层）中显示它；抬起手指后浮层隐藏。
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * 触摸字母变化的回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final int COLOR_NORMAL = Color.rgb(0x33, 0x65, 0xC0);
    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int COLOR_TOUCH_BG = Color.argb(0x40, 0, 0, 0);

    private OnTouchingLetterChangedListener mListener;
    private int mChoose = -1;
    private final Paint mPaint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 显示当前字母的浮层
     */
    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (height == 0) {
            return;
        }
        float singleHeight = (float) height / LETTERS.length;
        float density = getResources().getDisplayMetrics().scaledDensity;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setTextSize(Math.min(12 * density, singleHeight * 0.8f));
            mPaint.setColor(i == mChoose ? COLOR_SELECTED : COLOR_NORMAL);
            float x = width / 2f - mPaint.measureText(LETTERS[i]) / 2f;
            float y = singleHeight * i + singleHeight / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int oldChoose = mChoose;
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                mChoose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackgroundColor(COLOR_TOUCH_BG);
                if (oldChoose != index && index >= 0 && index < LETTERS.length) {
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    mChoose = index;
                    invalidate();
                }
                break;
        }
        return true;
    }
}
