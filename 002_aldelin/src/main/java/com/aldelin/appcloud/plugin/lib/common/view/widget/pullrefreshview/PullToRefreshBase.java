package com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aldelin.appcloud.plugin.lib.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新 / 上拉加载的容器：竖直的 LinearLayout，依次放头部、可刷新的控件（包在一个 FrameLayout 里）和尾部，
 * 头部与尾部平时被负的内边距藏起来。可刷新控件已到顶（或到底）时继续拉动，容器随手指滚动露出头部（或尾部），
 * 拉过头部内容的高度后松开即进入刷新状态并回调监听，刷新结束时调用 {@link #onRefreshComplete()} 收回。
 * 布局属性（styleable PullToRefresh）：ptrMode（disabled / pullFromStart / pullFromEnd / both / manualOnly）。
 *
 * @param <T> 可刷新控件的类型
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 拉动距离与手指移动距离之比的倒数
     */
    static final float FRICTION = 2.0f;
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /**
     * 允许的刷新方向
     */
    public enum Mode {
        /**
         * 不能拉动刷新
         */
        DISABLED(0x0),
        /**
         * 只能从顶部下拉刷新
         */
        PULL_FROM_START(0x1),
        /**
         * 只能从底部上拉（加载更多）
         */
        PULL_FROM_END(0x2),
        /**
         * 两个方向都可以
         */
        BOTH(0x3),
        /**
         * 不能拉动，只能用 setRefreshing() 在代码中开始刷新
         */
        MANUAL_REFRESH_ONLY(0x4);

        private final int mIntValue;

        Mode(int value) {
            mIntValue = value;
        }

        static Mode mapIntToValue(int modeInt) {
            for (Mode value : Mode.values()) {
                if (modeInt == value.mIntValue) {
                    return value;
                }
            }
            return PULL_FROM_START;
        }

        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    /**
     * 头部 / 尾部图标的动画样式
     */
    public enum AnimationStyle {
        /**
         * 图标随拉动旋转，刷新时持续旋转
         */
        ROTATE,
        /**
         * 箭头在可松开时翻转，刷新时显示进度圈
         */
        FLIP
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /**
     * 刷新回调：两个方向都调用同一个方法，可用 getCurrentMode() 区分方向
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 刷新回调：两个方向分别回调
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private int mTouchSlop;
    private float mLastMotionY;
    private float mInitialMotionY;
    private boolean mIsBeingDragged = false;

    private State mState = State.RESET;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode;
    private AnimationStyle mLoadingAnimationStyle = AnimationStyle.ROTATE;

    T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;

    private boolean mScrollingWhileRefreshingEnabled = false;
    private final Interpolator mScrollAnimationInterpolator = new DecelerateInterpolator();
    private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        mLoadingAnimationStyle = animStyle;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
                mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
            }
            a.recycle();
        }

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        mHeaderLayout = new LoadingLayout(context, Mode.PULL_FROM_START, mLoadingAnimationStyle);
        mFooterLayout = new LoadingLayout(context, Mode.PULL_FROM_END, mLoadingAnimationStyle);
        updateUIForMode();
    }

    /**
     * 创建可刷新的控件
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新控件是否已在顶部，可以开始下拉
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 可刷新控件是否已在底部，可以开始上拉
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * 包住可刷新控件的 FrameLayout，子类可在其中放空列表提示等
     */
    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    /**
     * 正在刷新时为本次刷新的方向（PULL_FROM_START 或 PULL_FROM_END）
     */
    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * 设置头部与尾部文字、图标的入口（两者一起设置）
     */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.add(mHeaderLayout);
        }
        if (includeEnd) {
            proxy.add(mFooterLayout);
        }
        return proxy;
    }

    /**
     * 结束刷新，收回头部或尾部
     */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, false);
        }
    }

    /**
     * 在代码中开始刷新（显示头部并回调监听）
     */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // While refreshing, the list below is not scrolled unless that was allowed.
                if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY();
                    final float diff = y - mLastMotionY;
                    if (Math.abs(diff) > mTouchSlop) {
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mIsBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        // A touch that starts while refreshing is consumed so the list does not move.
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    if (isRefreshing()) {
                        smoothScrollTo(0, null);
                        return true;
                    }
                    setState(State.RESET, false);
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    /**
     * 按手指移动的距离滚动，并在越过头部 / 尾部内容高度时切换“下拉刷新”与“松开刷新”
     */
    private void pullEvent() {
        final int newScrollValue;
        final int itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mFooterLayout.getContentSize();
        } else {
            newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mHeaderLayout.getContentSize();
        }
        setHeaderScroll(newScrollValue);

        if (newScrollValue != 0 && !isRefreshing()) {
            float scale = Math.abs(newScrollValue) / (float) Math.max(itemDimension, 1);
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mFooterLayout.onPull(scale);
            } else {
                mHeaderLayout.onPull(scale);
            }
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH, false);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH, false);
            }
        }
    }

    private int getMaximumPullScroll() {
        return Math.round(getHeight() / FRICTION);
    }

    protected final void setHeaderScroll(int value) {
        final int maximumPullScroll = getMaximumPullScroll();
        if (maximumPullScroll > 0) {
            value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        }
        scrollTo(0, value);
    }

    final void setState(State state, boolean doScroll) {
        mState = state;
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                if (mCurrentMode == Mode.PULL_FROM_END) {
                    mFooterLayout.pullToRefresh();
                } else {
                    mHeaderLayout.pullToRefresh();
                }
                break;
            case RELEASE_TO_REFRESH:
                if (mCurrentMode == Mode.PULL_FROM_END) {
                    mFooterLayout.releaseToRefresh();
                } else {
                    mHeaderLayout.releaseToRefresh();
                }
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(doScroll);
                break;
            default:
                break;
        }
    }

    private void onReset() {
        mIsBeingDragged = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        smoothScrollTo(0, null);
    }

    private void onRefreshing(boolean doScroll) {
        if (mMode.showHeaderLoadingLayout()) {
            mHeaderLayout.refreshing();
        }
        if (mMode.showFooterLoadingLayout()) {
            mFooterLayout.refreshing();
        }
        if (doScroll) {
            OnSmoothScrollFinishedListener listener = new OnSmoothScrollFinishedListener() {
                @Override
                public void onSmoothScrollFinished() {
                    callRefreshListener();
                }
            };
            if (mCurrentMode == Mode.PULL_FROM_END || mCurrentMode == Mode.MANUAL_REFRESH_ONLY) {
                smoothScrollTo(mFooterLayout.getContentSize(), listener);
            } else {
                smoothScrollTo(-mHeaderLayout.getContentSize(), listener);
            }
        } else {
            callRefreshListener();
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END || mCurrentMode == Mode.MANUAL_REFRESH_ONLY) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /**
     * 按模式加入或移去头部、尾部，并用负的内边距把它们藏起来
     */
    private void updateUIForMode() {
        if (this == mHeaderLayout.getParent()) {
            removeView(mHeaderLayout);
        }
        if (mMode.showHeaderLoadingLayout()) {
            super.addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
        if (this == mFooterLayout.getParent()) {
            removeView(mFooterLayout);
        }
        if (mMode.showFooterLoadingLayout()) {
            super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
        refreshLoadingViewsSize();
        mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
    }

    private void refreshLoadingViewsSize() {
        int paddingTop = mMode.showHeaderLoadingLayout() ? -mHeaderLayout.getContentSize() : 0;
        int paddingBottom = mMode.showFooterLoadingLayout() ? -mFooterLayout.getContentSize() : 0;
        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        // The wrapper is as tall as this view, so the hidden header and footer sit just outside.
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
        if (lp.height != h) {
            lp.height = h;
            lp.weight = 0;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * 布局中写在本控件里的子控件加到可刷新控件中（可刷新控件须是 ViewGroup）
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    private void smoothScrollTo(int scrollValue, OnSmoothScrollFinishedListener listener) {
        if (mCurrentSmoothScrollRunnable != null) {
            mCurrentSmoothScrollRunnable.stop();
        }
        final int oldScrollValue = getScrollY();
        if (oldScrollValue != scrollValue) {
            mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, scrollValue, listener);
            post(mCurrentSmoothScrollRunnable);
        } else if (listener != null) {
            listener.onSmoothScrollFinished();
        }
    }

    interface OnSmoothScrollFinishedListener {
        void onSmoothScrollFinished();
    }

    final class SmoothScrollRunnable implements Runnable {
        private final int mScrollToY;
        private final int mScrollFromY;
        private final OnSmoothScrollFinishedListener mListener;
        private boolean mContinueRunning = true;
        private long mStartTime = -1;

        SmoothScrollRunnable(int fromY, int toY, OnSmoothScrollFinishedListener listener) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            mListener = listener;
        }

        @Override
        public void run() {
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            }
            long elapsed = System.currentTimeMillis() - mStartTime;
            float fraction = Math.min(1f, elapsed / (float) SMOOTH_SCROLL_DURATION_MS);
            int current = mScrollFromY
                    - Math.round((mScrollFromY - mScrollToY) * mScrollAnimationInterpolator.getInterpolation(fraction));
            setHeaderScroll(current);
            if (mContinueRunning && current != mScrollToY) {
                postDelayed(this, 16);
            } else if (mContinueRunning && mListener != null) {
                mListener.onSmoothScrollFinished();
            }
        }

        void stop() {
            mContinueRunning = false;
            removeCallbacks(this);
        }
    }

    /**
     * 同时设置多个 LoadingLayout 的代理
     */
    private static class LoadingLayoutProxy implements ILoadingLayout {
        private final List<LoadingLayout> mLoadingLayouts = new ArrayList<LoadingLayout>();

        void add(LoadingLayout layout) {
            if (layout != null) {
                mLoadingLayouts.add(layout);
            }
        }

        @Override
        public void setTextTypeface(Typeface typeface) {
            for (LoadingLayout layout : mLoadingLayouts) {
                layout.setTextTypeface(typeface);
            }
        }

        @Override
        public void setLoadingDrawable(Drawable imageDrawable) {
            for (LoadingLayout layout : mLoadingLayouts) {
                layout.setLoadingDrawable(imageDrawable);
            }
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            for (LoadingLayout layout : mLoadingLayouts) {
                layout.setPullLabel(pullLabel);
            }
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            for (LoadingLayout layout : mLoadingLayouts) {
                layout.setRefreshingLabel(refreshingLabel);
            }
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            for (LoadingLayout layout : mLoadingLayouts) {
                layout.setReleaseLabel(releaseLabel);
            }
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            for (LoadingLayout layout : mLoadingLayouts) {
                layout.setLastUpdatedLabel(label);
            }
        }
    }
}
