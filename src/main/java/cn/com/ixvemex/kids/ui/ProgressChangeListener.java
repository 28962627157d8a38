package cn.com.ixvemex.kids.ui;

import android.widget.SeekBar;

/**
 * 进度条：拖动时显示拖到的时间，松手后跳到那里。
 */
class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final VideoViewPlayingActivity activity;

    ProgressChangeListener(VideoViewPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.setTimeText(activity.currentTimeView, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.handler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.videoView.seekTo(seekBar.getProgress());
        activity.handler.sendEmptyMessage(1);
    }
}
