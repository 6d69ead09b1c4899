/*
 * A vertical settings row whose checked state toggles on each click. It has a title line carrying
 * a check drawable and a summary line whose text follows the state. The initial title, summaries,
 * state, drawable side and padding come from XML attributes in the constructor. The private
 * setDrawable and setSummary repaint both lines and are called from the constructor, setChecked
 * and onClick, so the lines stay in step. onClick also reports the new state to an optional
 * OnCheckListener, while setChecked updates without notifying it.
 */
package com.aldelin.appcloud.plugin.lib.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.view.widget.DrawableTextView;
import com.aldelin.appcloud.plugin.lib.common.R;

public class SettingCheckView extends LinearLayout implements View.OnClickListener {
    private DrawableTextView mTitleView = null;
    private TextView mSummaryView = null;
    /**
     * Boxed, but never null: every assignment here is a primitive boolean.
     */
    private Boolean mIsChecked = false;
    /**
     * True puts the check drawable to the left of the title; false puts it on the right.
     */
    private Boolean mShowLeft = false;
    private String mSummaryOff = null;
    private String mSummaryOn = null;
    private String mTitle = null;
    private Drawable mCheckOn = null;
    private Drawable mCheckOff = null;

    private int mTextDark;
    private int mTextGray;
    private Boolean mSetPadding = true;
    private OnCheckListener mCheckListener = null;

    public SettingCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray theArray = context.obtainStyledAttributes(attrs,
                R.styleable.SwitchSettingView);
        mTitle = theArray.getString(R.styleable.SwitchSettingView_switch_title);
        mSummaryOn = theArray.getString(R.styleable.SwitchSettingView_switch_summaryOn);
        mSummaryOff = theArray.getString(R.styleable.SwitchSettingView_switch_summaryOff);
        mIsChecked = theArray.getBoolean(R.styleable.SwitchSettingView_switch_isChecked, false);
        mShowLeft = theArray.getBoolean(R.styleable.SwitchSettingView_switch_isShowLeft, false);
        mSetPadding = theArray.getBoolean(R.styleable.SwitchSettingView_switch_SetPadding, true);
        // The dimensions are cast to int pixels, and the text sizes are applied in pixels to
        // match the dimen.
        int padingSize = (int) context.getResources().getDimension(R.dimen.widget_xlarge);
        int titleSize = (int) context.getResources().getDimension(R.dimen.text_small);
        int summarySize = (int) context.getResources().getDimension(R.dimen.text_small);
        mTextDark = context.getResources().getColor(R.color.Black);
        mTextGray = context.getResources().getColor(R.color.gray);
        // Padding goes on all four sides unless switch_SetPadding is false in XML.
        if (mSetPadding) {
            setPadding(padingSize, padingSize, padingSize, padingSize);
        }

        mCheckOn = context.getResources().getDrawable(R.drawable.check_view_on);
        mCheckOff = context.getResources().getDrawable(R.drawable.check_view_off);

        mTitleView = new DrawableTextView(context);
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTitleView.setLayoutParams(tParams);
        mTitleView.setText(mTitle);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        mTitleView.setTextColor(mTextDark);

        // Runs after mTitleView exists and both check drawables are loaded, because setDrawable
        // reads them.
        setDrawable(mIsChecked);

        mTitleView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_enter));
        addView(mTitleView);
        // A click anywhere on the row, not just on the title, toggles the state.
        setOnClickListener(this);

        mSummaryView = new TextView(context);
        LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSummaryView.setLayoutParams(sParams);
        mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, summarySize);
        mSummaryView.setTextColor(mTextDark);
        mSummaryView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_enter));

        // Runs only after mSummaryView is created, because setSummary writes to it.
        setSummary(mIsChecked);
        addView(mSummaryView);
    }

    /**
     * Clears the callback of both check drawables so they no longer refer back to a view; nothing
     * in this class calls it.
     */
    public void recyle() {
        mCheckOff.setCallback(null);
        mCheckOn.setCallback(null);
    }

    /**
     * Puts the drawable in exactly one slot, left or right according to mShowLeft, and clears the
     * other slot.
     */
    private void setDrawable(boolean isOn) {
        if (isOn) {
            mTitleView.setCompoundDrawables(mShowLeft ? mCheckOn : null,
                    null, mShowLeft ? null : mCheckOn, null);
        } else {
            mTitleView.setCompoundDrawables(mShowLeft ? mCheckOff : null,
                    null, mShowLeft ? null : mCheckOff, null);
        }
        mTitleView.setCompoundWithBounds();
    }

    private final void setSummary(Boolean isOn) {
        if (isOn) {
            mSummaryView.setText(mSummaryOn);
        } else {
            mSummaryView.setText(mSummaryOff);
            // Hides the summary only when unchecked and both summary texts are null; nothing here
            // makes it visible again.
            if (mSummaryOff == mSummaryOn && mSummaryOn == null) {
                mSummaryView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Grays both texts and turns off clickability, so touches no longer reach onClick.
     */
    public final void disable() {
        setClickable(false);
        mTitleView.setTextColor(mTextGray);
        mSummaryView.setTextColor(mTextGray);
    }

    public final void enable() {
        setClickable(true);
        mTitleView.setTextColor(mTextDark);
        mSummaryView.setTextColor(mTextDark);
    }

    /**
     * Updates the state and both lines without calling the listener.
     */
    public final void setChecked(boolean mIsChecked) {
        this.mIsChecked = mIsChecked;
        setSummary(this.mIsChecked);
        setDrawable(this.mIsChecked);
    }

    public final void setOnCheckEvent(OnCheckListener listener) {
        mCheckListener = listener;
    }

    public interface OnCheckListener {
        public void onChecked(View v, Boolean newState);
    }

    /**
     * Toggles the state, repaints both lines, then reports the new state with this view as the
     * source rather than v.
     */
    public void onClick(View v) {
        mIsChecked = !mIsChecked;
        setSummary(mIsChecked);
        setDrawable(mIsChecked);
        if (mCheckListener != null)
            mCheckListener.onChecked(this, mIsChecked);
    }

    /**
     * 获取是否选中
     */
    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * Replaces the check drawables but keeps the one already shown until setChecked or a click
     * repaints. The int parameters shadow the fields and are drawable resource ids. setTextSize
     * here uses the default scaled-pixel unit, unlike the pixel sizes set in the constructor.
     */
    public void setLeftIma(Context context, int mCheckOff, int mCheckOn, int textsize, int DrawablePadding) {
        this.mCheckOn = context.getResources().getDrawable(mCheckOn);
        this.mCheckOff = context.getResources().getDrawable(mCheckOff);
        mSummaryView.setTextSize(textsize);
        mTitleView.setTextSize(textsize);
        mTitleView.setCompoundDrawablePadding(DrawablePadding);

    }
}
