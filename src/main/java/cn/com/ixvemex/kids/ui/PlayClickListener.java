package cn.com.ixvemex.kids.ui;

import android.view.View;

import cn.com.ixvemex.kids.R;

/**
 * 播放/暂停按钮。
 */
class PlayClickListener implements View.OnClickListener {
    private final VideoViewPlayingActivity activity;

    PlayClickListener(VideoViewPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
            activity.playButton.setImageResource(R.drawable.play_btn_style);
        } else {
            activity.videoView.resume();
            activity.playButton.setImageResource(R.drawable.pause_btn_style);
        }
        activity.handler.sendEmptyMessage(1);
    }
}
