/*
 * Controls a voice recording view's record state and maximum-number flag, and registers its finish
 * listener.
 */
package com.aldelin.appcloud.host.lib.common.api;

public interface IVoiceRecordView {
    void setRecordState(boolean b);

    boolean isAllowRecord();

    void setbMaxNumber(boolean b);

    boolean isbMaxNumber();

    public void setonAudioFinishRecorderListener(
            onAudioFinishRecorderListener audioFinishRecorderListener);
}
