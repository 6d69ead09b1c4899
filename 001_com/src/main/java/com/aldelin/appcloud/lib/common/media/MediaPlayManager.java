package com.aldelin.appcloud.lib.common.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音播放：同一时间只播放一个声音文件，新的播放会结束上一个。
 */
public class MediaPlayManager {

    /**
     * Told when a sound cannot be played.
     */
    public interface OnFailListener {
        void onFail(String msg);
    }

    private static MediaPlayer sPlayer;

    private static boolean sPaused;

    /**
     * Plays the sound file from the start; onCompletion is called when it ends and onFail when
     * it cannot be opened or fails while playing.
     */
    public static synchronized void playSound(Context context, String filePath,
                                              MediaPlayer.OnCompletionListener onCompletionListener,
                                              final OnFailListener onFailListener) {
        release();
        final MediaPlayer player = new MediaPlayer();
        sPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                synchronized (MediaPlayManager.class) {
                    if (sPlayer == mp) {
                        release();
                    }
                }
                if (onFailListener != null) {
                    onFailListener.onFail("MediaPlayer error " + what + "," + extra);
                }
                return true;
            }
        });
        if (onCompletionListener != null) {
            player.setOnCompletionListener(onCompletionListener);
        }
        try {
            player.setDataSource(filePath);
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            release();
            if (onFailListener != null) {
                onFailListener.onFail(e.getMessage());
            }
        }
    }

    public static synchronized void pause() {
        if (sPlayer != null && sPlayer.isPlaying()) {
            sPlayer.pause();
            sPaused = true;
        }
    }

    /**
     * Continues a sound paused by pause().
     */
    public static synchronized void resume() {
        if (sPlayer != null && sPaused) {
            sPlayer.start();
            sPaused = false;
        }
    }

    /**
     * Stops the sound and frees the player.
     */
    public static synchronized void release() {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
        sPaused = false;
    }
}
