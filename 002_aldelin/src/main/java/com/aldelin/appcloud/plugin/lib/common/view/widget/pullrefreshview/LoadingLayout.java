package com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldelin.appcloud.plugin.lib.common.R;

/**
 * 下拉刷新的头部 / 上拉加载的尾部：图标、进度圈、状态文字和“上次刷新”文字。
 * ROTATE 样式下图标随拉动距离旋转、刷新时持续旋转；FLIP 样式下箭头在可松开时翻转，刷新时换成进度圈。
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private static final int FLIP_DURATION = 150;
    private static final int ROTATION_DURATION = 1200;

    private final PullToRefreshBase.Mode mMode;
    private final PullToRefreshBase.AnimationStyle mStyle;
    private final View mInnerLayout;
    private final ImageView mHeaderImage;
    private final ProgressBar mHeaderProgress;
    private final TextView mHeaderText;
    private final TextView mSubHeaderText;

    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context);
        mMode = mode;
        mStyle = style;
        LayoutInflater.from(context).inflate(R.layout.plib_pull_to_refresh_header, this);
        mInnerLayout = findViewById(R.id.plib_ptr_inner);
        mHeaderImage = (ImageView) findViewById(R.id.plib_ptr_image);
        mHeaderProgress = (ProgressBar) findViewById(R.id.plib_ptr_progress);
        mHeaderText = (TextView) findViewById(R.id.plib_ptr_text);
        mSubHeaderText = (TextView) findViewById(R.id.plib_ptr_sub_text);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        // The header content sits at the bottom of its space and the footer content at the top,
        // so each stays next to the list while the space above/below it grows.
        lp.gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;

        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            mPullLabel = context.getString(R.string.plib_ptr_from_end_pull_label);
            mRefreshingLabel = context.getString(R.string.plib_ptr_from_end_refreshing_label);
            mReleaseLabel = context.getString(R.string.plib_ptr_from_end_release_label);
        } else {
            mPullLabel = context.getString(R.string.plib_ptr_pull_label);
            mRefreshingLabel = context.getString(R.string.plib_ptr_refreshing_label);
            mReleaseLabel = context.getString(R.string.plib_ptr_release_label);
        }
        mHeaderImage.setImageResource(style == PullToRefreshBase.AnimationStyle.FLIP
                ? R.drawable.default_ptr_flip : R.drawable.default_ptr_rotate);
        if (style == PullToRefreshBase.AnimationStyle.FLIP && mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            // The footer arrow points up.
            mHeaderImage.setRotation(180f);
        }
        reset();
    }

    /**
     * 内容部分（不含留白）的高度，拉过这个距离后松开即刷新
     */
    public final int getContentSize() {
        int h = mInnerLayout.getHeight();
        if (h <= 0) {
            mInnerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h = mInnerLayout.getMeasuredHeight();
        }
        return h;
    }

    /**
     * @param scaleOfLayout 已拉动距离与内容高度之比
     */
    public final void onPull(float scaleOfLayout) {
        if (mStyle == PullToRefreshBase.AnimationStyle.ROTATE) {
            mHeaderImage.setRotation(scaleOfLayout * 90f);
        }
    }

    public final void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
        if (mStyle == PullToRefreshBase.AnimationStyle.FLIP) {
            flipArrow(false);
        }
    }

    public final void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
        if (mStyle == PullToRefreshBase.AnimationStyle.FLIP) {
            flipArrow(true);
        }
    }

    public final void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
        if (mStyle == PullToRefreshBase.AnimationStyle.FLIP) {
            mHeaderImage.clearAnimation();
            mHeaderImage.setVisibility(View.INVISIBLE);
            mHeaderProgress.setVisibility(View.VISIBLE);
        } else {
            RotateAnimation rotate = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(ROTATION_DURATION);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setRepeatMode(Animation.RESTART);
            mHeaderImage.startAnimation(rotate);
        }
        mSubHeaderText.setVisibility(TextUtils.isEmpty(mSubHeaderText.getText()) ? View.GONE : View.VISIBLE);
    }

    public final void reset() {
        mHeaderText.setText(mPullLabel);
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.GONE);
        if (mStyle == PullToRefreshBase.AnimationStyle.ROTATE) {
            mHeaderImage.setRotation(0f);
        } else {
            mHeaderImage.setRotation(mMode == PullToRefreshBase.Mode.PULL_FROM_END ? 180f : 0f);
        }
        mSubHeaderText.setVisibility(TextUtils.isEmpty(mSubHeaderText.getText()) ? View.GONE : View.VISIBLE);
    }

    private void flipArrow(boolean released) {
        float base = mMode == PullToRefreshBase.Mode.PULL_FROM_END ? 180f : 0f;
        float target = released ? base + 180f : base;
        if (mHeaderImage.getRotation() != target) {
            mHeaderImage.animate().rotation(target).setDuration(FLIP_DURATION).start();
        }
    }

    @Override
    public void setTextTypeface(Typeface typeface) {
        mHeaderText.setTypeface(typeface);
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        mHeaderImage.setImageDrawable(imageDrawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubHeaderText.setText(label);
        mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }
}
