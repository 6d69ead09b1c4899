package com.aldelin.appcloud.host.lib.common.anima;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放、惯性滑动的图片控件。
 *
 * 图片初始按比例缩放居中显示；拖动改变位置，双指缩放改变比例（1 到 5 倍），快速滑动后由
 * {@link FlingAnimation} 逐帧减速移动。
 */
public class GestureImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    private final Matrix mMatrix = new Matrix();
    /** 使图片适应控件的基础缩放比例 */
    private float mFitScale = 1f;
    /** 在基础比例之上的缩放倍数 */
    private float mScale = 1f;
    /** 图片中心的位置 */
    private float mX;
    private float mY;
    private boolean mLayoutReady = false;

    private Animation mAnimation;
    private long mLastAnimationTime;
    private final FlingAnimation mFlingAnimation = new FlingAnimation();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    private final Runnable mAnimationStep = new Runnable() {
        @Override
        public void run() {
            if (mAnimation == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            long delta = now - mLastAnimationTime;
            mLastAnimationTime = now;
            if (mAnimation.update(GestureImageView.this, delta)) {
                postOnAnimation(this);
            } else {
                mAnimation = null;
            }
        }
    };

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);

        mFlingAnimation.setListener(new FlingAnimationListener() {
            @Override
            public void onMove(float deltaX, float deltaY) {
                setPosition(mX + deltaX, mY + deltaY);
            }

            @Override
            public void onComplete() {
            }
        });

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                animationStop();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setPosition(mX - distanceX, mY - distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mFlingAnimation.setVelocityX(velocityX);
                mFlingAnimation.setVelocityY(velocityY);
                animationStart(mFlingAnimation);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }
        });

        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(mScale * detector.getScaleFactor());
                return true;
            }
        });
    }

    /**
     * 开始逐帧执行动画，替换正在执行的动画
     */
    public void animationStart(Animation animation) {
        mAnimation = animation;
        mLastAnimationTime = SystemClock.uptimeMillis();
        removeCallbacks(mAnimationStep);
        postOnAnimation(mAnimationStep);
    }

    public void animationStop() {
        mAnimation = null;
        removeCallbacks(mAnimationStep);
    }

    /**
     * 移动图片中心到 (x, y)
     */
    public void setPosition(float x, float y) {
        mX = x;
        mY = y;
        applyMatrix();
    }

    /**
     * 设置缩放倍数（限制在 1 到 5 之间）
     */
    public void setScale(float scale) {
        mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        applyMatrix();
    }

    /**
     * 回到初始状态：居中、不放大
     */
    public void reset() {
        animationStop();
        mScale = 1f;
        mX = getWidth() / 2f;
        mY = getHeight() / 2f;
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mLayoutReady) {
            computeFitScale();
            reset();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || !mLayoutReady) {
            mLayoutReady = true;
            computeFitScale();
            reset();
        }
    }

    private void computeFitScale() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            mFitScale = 1f;
            return;
        }
        float sx = (float) getWidth() / drawable.getIntrinsicWidth();
        float sy = (float) getHeight() / drawable.getIntrinsicHeight();
        mFitScale = Math.min(sx, sy);
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        mMatrix.reset();
        if (drawable != null) {
            float scale = mFitScale * mScale;
            mMatrix.postTranslate(-drawable.getIntrinsicWidth() / 2f, -drawable.getIntrinsicHeight() / 2f);
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate(mX, mY);
        }
        setImageMatrix(mMatrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
