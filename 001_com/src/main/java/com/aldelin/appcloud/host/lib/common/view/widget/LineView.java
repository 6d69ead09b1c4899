/*
 * Draws a red filled bar as a page indicator. Its width is the screen width divided by the page
 * count, and its left edge tracks the pager position. Callers set the page count, then feed scroll
 * updates through onScrollChange, which records the position and requests a redraw.
 */
package com.aldelin.appcloud.host.lib.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View {

    private int pagerCount = 2;// 页面总数
    private int currentPage = 0;// 当前页面数，从0开始

    private float offSet = 0;// 当前页的滑动偏移比例

    private int width;// 每个格子的宽度

    private Paint mPaint;
    private RectF mRect = new RectF();
    private int screenWidth = 0;// 手机屏幕宽度

    public LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style to the three-argument constructor, where initView runs.
        this(context, attrs, -1);
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        setRect();
        canvas.save();
        canvas.drawRect(mRect, mPaint);
        canvas.restore();
    }

    private void setRect() {
        // Integer division is used. With a 1080 px screen and 3 pages, width is 360, and page 1
        // with offset 0.5 draws from 540 to 900.
        width = screenWidth / pagerCount;
        mRect.set((currentPage + offSet) * width, 0, (1 + currentPage + offSet) * width, getHeight());
    }

    /**
     * This does not invalidate the view, so the new count only shows on the next draw.
     */
    public void setPagerCount(int pagerCount) {
        this.pagerCount = pagerCount;
    }

    public void onScrollChange(int currentPage, float offSet) {
        this.currentPage = currentPage;
        this.offSet = offSet;
        // postInvalidate can be called from any thread and schedules a draw that uses the new
        // position.
        postInvalidate();
    }

}
