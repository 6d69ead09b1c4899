package com.aldelin.ecommunity.plugin.home.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Percentage ring: a grey circle with a coloured arc from the top, clockwise, covering
 * progress/100 of it.
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;
    private static final int ROUND_COLOR = Color.rgb(0xE0, 0xE0, 0xE0);
    private static final int PROGRESS_COLOR = Color.rgb(0x1F, 0x82, 0xC6);
    /**
     * Ring width in dp.
     */
    private static final float ROUND_WIDTH = 5f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float strokeWidth = ROUND_WIDTH * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2 - strokeWidth / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(ROUND_COLOR);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(PROGRESS_COLOR);
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);
    }
}
