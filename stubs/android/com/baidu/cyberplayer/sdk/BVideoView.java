/*
 * Stand-in for Baidu's cyberplayer video view (a player, not rebuilt): it decodes and shows nothing.
 * It keeps the player's state: the path set, started or paused, the position in seconds (running on
 * the clock while playing, moved by seekTo), and tells its listeners when a started stream is ready.
 */
package com.baidu.cyberplayer.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class BVideoView extends View {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private int decodeMode;
    private String videoPath;
    private boolean playing;
    /** Position in milliseconds when playback last started or was moved, and the clock then. */
    private long positionMillis;
    private long since;

    public BVideoView(Context context) {
        super(context);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setDecodeMode(int mode) {
        decodeMode = mode;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        positionMillis = 0;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** Starts the stream set; with none, reports an error. The listener hears it is ready. */
    public void start() {
        if (videoPath == null) {
            if (onErrorListener != null) {
                onErrorListener.onError(1, 0);
            }
            return;
        }
        playing = true;
        since = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    public void pause() {
        if (playing) {
            positionMillis = currentMillis();
            playing = false;
        }
    }

    public void resume() {
        if (!playing && videoPath != null) {
            playing = true;
            since = SystemClock.uptimeMillis();
        }
    }

    public void stopPlayback() {
        pause();
        positionMillis = 0;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** A live stream has no length: 0. */
    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return (int) (currentMillis() / 1000);
    }

    public void seekTo(double seconds) {
        positionMillis = (long) (Math.max(0, seconds) * 1000);
        since = SystemClock.uptimeMillis();
    }

    private long currentMillis() {
        return playing ? positionMillis + SystemClock.uptimeMillis() - since : positionMillis;
    }
}
