package cn.com.ixvemex.kids2.module.main.browse.zhibo;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.UmengUtil;

/**
 * 直播：播放"url"（直播流或直播回顾）；有"shareurl"时可分享。
 */
public class LiveActivity extends BaseAppCompatActivity {

    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @BindView(R.id.share)
    View share;

    SensorManager sensorManager;
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    String url;
    String shareurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);

        videoplayer.widthRatio = 16;
        videoplayer.heightRatio = 9;

        url = getIntent().getStringExtra("url");
        shareurl = getIntent().getStringExtra("shareurl");
        share.setVisibility(TextUtils.isEmpty(shareurl) ? View.GONE : View.VISIBLE);

        videoplayer.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, getString(R.string.live_title));
        runOnUiThread(500, new Runnable() {
            @Override
            public void run() {
                videoplayer.startButton.performClick();
            }
        });

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.share)
    void share() {
        String title = getString(R.string.live_title);
        UmengUtil.initShareWithoutKanKan(this);
        UmengUtil.initShareContent(this, title, title, shareurl, shareurl, 0, null);
        UmengUtil.mControllerShare.openShare(this, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                Toaster.toaster(eCode == 200 ? "分享成功" : "分享失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        sensorManager.unregisterListener(sensorEventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
