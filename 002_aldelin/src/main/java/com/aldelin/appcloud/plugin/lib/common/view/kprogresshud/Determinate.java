/*
 * Contract for progress views that take a maximum value and a current progress value.
 */
package com.aldelin.appcloud.plugin.lib.common.view.kprogresshud;

public interface Determinate {
	void setMax(int max);
	void setProgress(int progress);
}
