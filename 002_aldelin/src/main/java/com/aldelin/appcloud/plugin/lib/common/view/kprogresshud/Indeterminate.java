/*
 * Contract for progress views with no known end, whose animation speed can be scaled.
 */
package com.aldelin.appcloud.plugin.lib.common.view.kprogresshud;

public interface Indeterminate {
	void setAnimationSpeed(float scale);
}
