/*
 * Accepts the listener that receives a recognition result when finished.
 */
package com.aldelin.appcloud.host.lib.common.api;

public interface IRecognition {
	void setRecognitionFinishListener(IRecognitionFinishListener listener);
}
