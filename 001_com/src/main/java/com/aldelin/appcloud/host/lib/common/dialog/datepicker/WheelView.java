package com.aldelin.appcloud.host.lib.common.dialog.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.aldelin.appcloud.host.lib.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直滚动选择一项，中间一行为当前项。
 *
 * 数据来自 {@link WheelAdapter}；当前项改变时通知 {@link OnWheelChangedListener}。cyclic 为 true 时首尾相接。
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int ITEM_HEIGHT_DP = 36;
    private static final int TEXT_SIZE_SP = 18;
    private static final int MIN_WIDTH_DP = 48;
    private static final int SNAP_DURATION = 200;

    private WheelAdapter mAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean mCyclic = false;
    private String mLabel;

    /** 当前滚动偏移（像素），正数表示内容向下移动 */
    private int mScrollingOffset = 0;
    private boolean mScrolling = false;
    private int mLastScrollerY;

    private final int mItemHeight;
    private final Paint mItemPaint;
    private final Paint mValuePaint;
    private final Drawable mBackground;
    private final Drawable mCenterDrawable;
    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        mItemHeight = (int) (ITEM_HEIGHT_DP * density);

        mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mItemPaint.setTextSize(TEXT_SIZE_SP * scaledDensity);
        mItemPaint.setTextAlign(Paint.Align.CENTER);
        mItemPaint.setColor(Color.GRAY);

        mValuePaint = new Paint(mItemPaint);
        mValuePaint.setColor(Color.BLACK);
        mValuePaint.setFakeBoldText(true);

        mBackground = getResources().getDrawable(R.drawable.wheel_bg);
        mCenterDrawable = getResources().getDrawable(R.drawable.wheel_val);

        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (mScrolling) {
                    mScroller.forceFinished(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                mLastScrollerY = 0;
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        int count = getItemsCount();
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        mScrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 设置当前项；超出范围时，循环模式下按条数取模，否则忽略
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            mScrollingOffset = 0;
            notifyChangingListeners(old, index);
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /**
     * 当前项右侧显示的单位文字，如“年”“月”
     */
    public void setLabel(String label) {
        mLabel = label;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
        }
    }

    private void finishScrolling() {
        if (mScrolling) {
            mScrolling = false;
        }
        invalidate();
    }

    /**
     * 按像素滚动；每越过一行高度，当前项相应移动一项
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        mScrollingOffset += delta;
        int itemsMoved = mScrollingOffset / mItemHeight;
        int target = mCurrentItem - itemsMoved;
        if (mCyclic) {
            target = ((target % count) + count) % count;
        } else if (target < 0) {
            itemsMoved = mCurrentItem;
            target = 0;
            mScrollingOffset = Math.min(mScrollingOffset, itemsMoved * mItemHeight);
        } else if (target >= count) {
            itemsMoved = mCurrentItem - count + 1;
            target = count - 1;
            mScrollingOffset = Math.max(mScrollingOffset, itemsMoved * mItemHeight);
        }
        mScrollingOffset -= itemsMoved * mItemHeight;
        if (target != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = target;
            notifyChangingListeners(old, target);
        }
        invalidate();
    }

    /**
     * 松手后把偏移对齐到最近的一项
     */
    private void justify() {
        int offset = mScrollingOffset;
        if (offset == 0) {
            finishScrolling();
            return;
        }
        int target;
        if (Math.abs(offset) > mItemHeight / 2) {
            target = offset > 0 ? mItemHeight : -mItemHeight;
        } else {
            target = 0;
        }
        boolean canMove = mCyclic
                || (target > 0 && mCurrentItem > 0)
                || (target < 0 && mCurrentItem < getItemsCount() - 1);
        if (!canMove) {
            target = 0;
        }
        mLastScrollerY = 0;
        mScroller.startScroll(0, 0, 0, target - offset, SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollerY;
            mLastScrollerY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (mScroller.isFinished()) {
                if (mScrollingOffset != 0) {
                    justify();
                } else {
                    finishScrolling();
                }
            } else {
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScroller.isFinished()) {
            justify();
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int maxLength = mAdapter == null ? -1 : mAdapter.getMaximumLength();
        int textWidth;
        if (maxLength > 0) {
            StringBuilder sample = new StringBuilder();
            for (int i = 0; i < maxLength; i++) {
                sample.append('0');
            }
            textWidth = (int) mValuePaint.measureText(sample.toString());
        } else {
            textWidth = (int) (MIN_WIDTH_DP * density);
        }
        if (mLabel != null) {
            textWidth += (int) mValuePaint.measureText(mLabel) + (int) (8 * density);
        }
        int width = Math.max(textWidth + getPaddingLeft() + getPaddingRight() + (int) (16 * density),
                (int) (MIN_WIDTH_DP * density));
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mBackground.setBounds(0, 0, width, height);
        mBackground.draw(canvas);

        int centerTop = (height - mItemHeight) / 2;
        mCenterDrawable.setBounds(0, centerTop, width, centerTop + mItemHeight);
        mCenterDrawable.draw(canvas);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int half = mVisibleItems / 2 + 1;
        float centerX = width / 2f;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            Paint paint = (i == 0 && mScrollingOffset == 0) ? mValuePaint : mItemPaint;
            if (i == 0 && mLabel != null) {
                text = text + mLabel;
            }
            float top = centerTop + i * mItemHeight + mScrollingOffset;
            float baseline = top + (mItemHeight - paint.ascent() - paint.descent()) / 2f;
            canvas.drawText(text, centerX, baseline, paint);
        }
    }
}
