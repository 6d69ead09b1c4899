package com.aldelin.appcloud.share.plugin.media.audiorecorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;

import com.aldelin.appcloud.host.lib.common.api.IVoiceRecordView;
import com.aldelin.appcloud.host.lib.common.api.onAudioFinishRecorderListener;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.ecommunity.R;

import java.io.File;

/**
 * 按住录音的按钮（媒体插件的录音控件，布局中按类名使用）。
 * <p>
 * 按住片刻后用 {@link MediaRecorder} 开始录音，录音文件（AMR）保存在
 * {@link GlobalConstant#RECORDING_PATH} 下；松开时结束录音，并通过
 * {@link onAudioFinishRecorderListener} 交出录音时长（秒）和文件路径。按住时手指上移到按钮之外
 * 一段距离后松开则取消录音；录音不足 1 秒视为太短。取消或太短的录音文件随即删除，不回调。
 * <p>
 * 不允许录音（{@link #setRecordState(boolean)} 为 false）、附件已达上限
 * （{@link #setbMaxNumber(boolean)} 为 true）或还没有录音权限时不录音，按下只当作一次点击，
 * 交给使用者设置的点击监听（由它提示原因或申请权限）。
 */
public class AudioRecordView extends Button implements IVoiceRecordView {

    /** 短于这个时长（毫秒）的录音视为太短 */
    private static final long MIN_RECORD_MILLIS = 1000;
    /** 手指上移超过这个距离（dp）后松开为取消 */
    private static final int CANCEL_DISTANCE_DP = 50;

    private boolean mAllowRecord = true;
    private boolean mMaxNumber = false;
    private onAudioFinishRecorderListener mFinishListener;

    private MediaRecorder mRecorder;
    private String mRecordingFile;
    private long mStartTime;
    private boolean mRecording;
    private boolean mWillCancel;
    private final int mCancelDistance;

    /**
     * 按住片刻后才开始录音，这样轻点不会留下录音
     */
    private final Runnable mStartRecording = new Runnable() {
        @Override
        public void run() {
            startRecording();
        }
    };

    public AudioRecordView(Context context) {
        this(context, null);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCancelDistance = (int) (CANCEL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        setText(R.string.media_record_hold);
    }

    @Override
    public void setRecordState(boolean b) {
        mAllowRecord = b;
    }

    @Override
    public boolean isAllowRecord() {
        return mAllowRecord;
    }

    @Override
    public void setbMaxNumber(boolean b) {
        mMaxNumber = b;
    }

    @Override
    public boolean isbMaxNumber() {
        return mMaxNumber;
    }

    @Override
    public void setonAudioFinishRecorderListener(onAudioFinishRecorderListener audioFinishRecorderListener) {
        mFinishListener = audioFinishRecorderListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                mWillCancel = false;
                if (canRecord()) {
                    postDelayed(mStartRecording, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRecording) {
                    boolean cancel = event.getY() < -mCancelDistance;
                    if (cancel != mWillCancel) {
                        mWillCancel = cancel;
                        setText(cancel ? R.string.media_record_cancel : R.string.media_record_release);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                removeCallbacks(mStartRecording);
                if (mRecording) {
                    finishRecording(!mWillCancel);
                } else {
                    // 没有开始录音：当作一次点击
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                removeCallbacks(mStartRecording);
                if (mRecording) {
                    finishRecording(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 页面关闭时还在录音：放弃这段录音，释放录音机
        removeCallbacks(mStartRecording);
        if (mRecording) {
            finishRecording(false);
        }
        super.onDetachedFromWindow();
    }

    private boolean canRecord() {
        return mAllowRecord && !mMaxNumber
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void startRecording() {
        File dir = new File(GlobalConstant.RECORDING_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.e("Can not create the recording directory " + dir.getAbsolutePath());
        }
        File file = new File(dir, System.currentTimeMillis() + ".amr");
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logger.printStackTrace(e);
            recorder.release();
            deleteFile(file.getAbsolutePath());
            ToastUtils.showShortToast(R.string.media_record_failed);
            return;
        }
        mRecorder = recorder;
        mRecordingFile = file.getAbsolutePath();
        mStartTime = SystemClock.elapsedRealtime();
        mRecording = true;
        setText(R.string.media_record_release);
    }

    /**
     * 结束录音
     *
     * @param keep false 时放弃这段录音
     */
    private void finishRecording(boolean keep) {
        long millis = SystemClock.elapsedRealtime() - mStartTime;
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音机还没有录到数据就停止时会抛出异常，这段录音不可用
            Logger.printStackTrace(e);
            stopped = false;
        }
        mRecorder.release();
        mRecorder = null;
        mRecording = false;
        mWillCancel = false;
        setText(R.string.media_record_hold);

        String path = mRecordingFile;
        mRecordingFile = null;
        if (keep && stopped && millis < MIN_RECORD_MILLIS) {
            ToastUtils.showShortToast(R.string.media_record_too_short);
            keep = false;
        }
        if (!keep || !stopped) {
            deleteFile(path);
            return;
        }
        if (mFinishListener != null) {
            mFinishListener.onRecorderFinish(millis / 1000f, path);
        }
    }

    private static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            Logger.e("Can not delete the recording " + path);
        }
    }
}
