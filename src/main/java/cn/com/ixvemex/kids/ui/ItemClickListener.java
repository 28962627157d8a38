package cn.com.ixvemex.kids.ui;

import android.content.Intent;
import android.view.SurfaceView;

import cn.com.ixvemex.kids.adapter.VideoListAdapter;

import net.bravatra.library.entity.VideoSurveillanceInfo;

/**
 * 视频列表的行点击：打开该路视频的监控播放界面。
 */
class ItemClickListener implements VideoListAdapter.OnBtnClickListener {
    private final VideoList videoList;

    ItemClickListener(VideoList videoList) {
        this.videoList = videoList;
    }

    @Override
    public void OnClick(int position, SurfaceView surfaceView) {
        VideoSurveillanceInfo info = videoList.videoInfos.get(position);
        Intent intent = new Intent(videoList, VideoSurveillance.class);
        intent.putExtra("voidURL", info.getVideo_url());
        intent.putStringArrayListExtra("voidName", videoList.names);
        intent.putStringArrayListExtra("voidLink", videoList.links);
        videoList.startActivity(intent);
    }
}
