package com.aldelin.ecommunity.plugin.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.aldelin.ecommunity.plugin.home.adapter.EarlyWaringItemAdapter;

/**
 * One-line message strip: shows the adapter's items one at a time and, once started, scrolls the
 * next one up into place every few seconds, from the last back to the first.
 */
public class NewsVertialScrollView extends FrameLayout {
    /**
     * Time an item stays in place, in ms.
     */
    private static final int INTERVAL = 3000;
    /**
     * Time of one scroll, in ms.
     */
    private static final int DURATION = 500;

    private EarlyWaringItemAdapter mAdapter;
    /**
     * The item on show and the one that scrolls in next; they swap after every scroll.
     */
    private View mShownView;
    private View mNextView;
    private int mPosition;
    private boolean mRunning;
    private boolean mResumeOnAttach;

    private final Runnable mScroll = new Runnable() {
        @Override
        public void run() {
            scrollToNext();
        }
    };

    /**
     * Tap on any item of the strip.
     */
    public interface OnNewItemClick {
        void onClick();
    }

    public NewsVertialScrollView(Context context) {
        super(context);
    }

    public NewsVertialScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsVertialScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces what the strip shows with the adapter's items, starting at the first one; a running
     * scroll stops until start() is called again.
     */
    public void setAdapter(EarlyWaringItemAdapter adapter, OnNewItemClick onNewItemClick) {
        stop();
        mAdapter = adapter;
        mAdapter.setOnNewItemClick(onNewItemClick);
        mPosition = 0;
        removeAllViews();
        mShownView = adapter.getView(this);
        mNextView = adapter.getView(this);
        adapter.setItem(mShownView, adapter.getItem(0));
        addView(mShownView);
        addView(mNextView);
        mNextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts the automatic scrolling; with a single item nothing moves.
     */
    public void start() {
        if (mAdapter != null && mAdapter.getCount() > 1 && !mRunning) {
            mRunning = true;
            postDelayed(mScroll, INTERVAL);
        }
    }

    private void stop() {
        mRunning = false;
        removeCallbacks(mScroll);
        if (mShownView != null) {
            mShownView.animate().cancel();
            mNextView.animate().cancel();
        }
    }

    private void scrollToNext() {
        if (!mRunning) {
            return;
        }
        mPosition = (mPosition + 1) % mAdapter.getCount();
        mAdapter.setItem(mNextView, mAdapter.getItem(mPosition));
        int height = getHeight();
        final View leaving = mShownView;
        final View coming = mNextView;
        coming.setTranslationY(height);
        coming.setVisibility(View.VISIBLE);
        leaving.animate().translationY(-height).setDuration(DURATION);
        coming.animate().translationY(0).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                leaving.setVisibility(View.INVISIBLE);
                leaving.setTranslationY(0);
            }
        });
        mShownView = coming;
        mNextView = leaving;
        postDelayed(mScroll, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A strip taken off screen while scrolling starts again when it is shown again.
        mResumeOnAttach = mRunning;
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResumeOnAttach) {
            mResumeOnAttach = false;
            start();
        }
    }
}
