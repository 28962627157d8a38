package cn.com.ixvemex.kids.ui;

import android.view.View;

/**
 * 快进按钮：前进15秒。
 */
class NextClickListener implements View.OnClickListener {
    private final VideoViewPlayingActivity activity;

    NextClickListener(VideoViewPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.videoView.seekTo(activity.videoView.getCurrentPosition() + PreviousClickListener.STEP_SECONDS);
        activity.handler.sendEmptyMessage(1);
    }
}
