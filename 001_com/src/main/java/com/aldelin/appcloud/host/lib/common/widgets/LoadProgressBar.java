/*
 * Progress bar that uses the progressbar drawable and paints the current percentage, with a
 * loading label below it, in white text centred over the bar. Both texts are sized to a tenth of
 * the view width.
 */
package com.aldelin.appcloud.host.lib.common.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.aldelin.appcloud.host.lib.common.R;

public class LoadProgressBar extends ProgressBar{
    /**
     * fm is read once from p at its default text size, so textH in onDraw does not follow the
     * width/10 size set there.
     */
    Paint p = new Paint();
    Paint.FontMetrics fm = p.getFontMetrics();
     Paint p_t = new Paint();
     Paint.FontMetrics fm_t = p_t.getFontMetrics();

    public LoadProgressBar(Context context) {
        super(context);
        init();
    }

    public LoadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Resources res = getResources();
        Drawable d = res.getDrawable(R.drawable.progressbar);
        setProgressDrawable(d);
    }

    /**
     * Invalidates after each update so that onDraw repaints the percentage text.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }

    /**
     * For a 400-pixel width the text size is 40. The percentage is centred horizontally with its
     * baseline at height/2 + textH/2 - 20, and the label sits textH + 40 pixels lower.
     */
    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();

        p.setTypeface(Typeface.SANS_SERIF);

        String s = getProgress() + "%";
        p.setColor(Color.WHITE);
        p.setTextSize(width/10);
        int textH = (int) (fm.bottom - fm.top);
        int textW = (int) p.measureText(s);
        canvas.drawText(s, getMeasuredWidth() / 2 - textW / 2, getMeasuredHeight() / 2
                + textH / 2-width/10/2, p);

        p_t.setColor(Color.WHITE);
        p_t.setTextSize(width/10);

        int textW_t = (int) p_t.measureText("加载中..");
        canvas.drawText("加载中..", getMeasuredWidth() / 2 - textW_t / 2,
                getMeasuredHeight() / 2 + textH / 2+textH+width / 10 / 2, p_t);
    }
}
