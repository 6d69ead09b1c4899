/*
 * Describes a progress bar that has a numeric max and a current value, plus colors, text size and
 * heights for its reached and unreached parts. NumberProgressBarDialog finds such a view by id and
 * drives it through setProgress.
 */
package com.aldelin.appcloud.host.lib.common.dialog;

public interface INumberProgressBar {

    public int getMax();

    public void setMax(int max);

    public int getProgress();

    public void setProgress(int progress);

    public void incrementProgressBy(int by);

    public int getReachedBarColor();

    public int getUnreachedBarColor();

    public int getTextColor();

    public float getProgressTextSize();

    public float getReachedBarHeight();

    public float getUnreachedBarHeight();

    public void setReachedBarColor(int barColor);

    public void setUnreachedBarColor(int barColor);

    public void setProgressTextColor(int textColor);

    public void setProgressTextSize(float textSize);


}
