package cn.com.ixvemex.kids.ui;

import android.view.View;

/**
 * 后退按钮：退回15秒。
 */
class PreviousClickListener implements View.OnClickListener {
    static final int STEP_SECONDS = 15;
    private final VideoViewPlayingActivity activity;

    PreviousClickListener(VideoViewPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.videoView.seekTo(Math.max(0, activity.videoView.getCurrentPosition() - STEP_SECONDS));
        activity.handler.sendEmptyMessage(1);
    }
}
