/*
 * Callback that receives the result event once recognition finishes.
 */
package com.aldelin.appcloud.host.lib.common.api;

import com.aldelin.appcloud.host.lib.common.eventbus.EventRecognitionResult;

public interface IRecognitionFinishListener {
	void onFinish(EventRecognitionResult result);
}
