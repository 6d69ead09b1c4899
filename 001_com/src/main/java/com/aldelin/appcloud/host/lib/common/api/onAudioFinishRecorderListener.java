/*
 * Receives a finished recording's length and the path of its file.
 */
package com.aldelin.appcloud.host.lib.common.api;

public interface onAudioFinishRecorderListener {

    void onRecorderFinish(float audioLength, String audioPath);
}
