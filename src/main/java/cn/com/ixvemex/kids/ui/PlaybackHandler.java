package cn.com.ixvemex.kids.ui;

import android.os.Handler;
import android.os.Message;

import cn.com.ixvemex.kids.R;

/**
 * 播放界面的消息：0 开始播放（未开始时）并刷新进度，1 刷新进度，播放中每秒一次。
 */
class PlaybackHandler extends Handler {
    private final VideoViewPlayingActivity activity;
    private boolean started;

    PlaybackHandler(VideoViewPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && !started && activity.videoPath != null) {
            started = true;
            activity.videoView.setVideoPath(activity.videoPath);
            activity.videoView.start();
            activity.playButton.setImageResource(R.drawable.pause_btn_style);
        }
        int position = activity.videoView.getCurrentPosition();
        int duration = activity.videoView.getDuration();
        activity.setTimeText(activity.currentTimeView, position);
        activity.setTimeText(activity.totalTimeView, duration);
        activity.seekBar.setMax(duration);
        activity.seekBar.setProgress(position);
        removeMessages(1);
        if (activity.videoView.isPlaying()) {
            sendEmptyMessageDelayed(1, 1000);
        }
    }
}
