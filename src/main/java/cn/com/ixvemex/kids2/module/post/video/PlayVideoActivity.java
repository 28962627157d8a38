/*
 * Plays one video full width at 16:9, from one of two sources. An "objid" extra is turned into an
 * Aliyun OSS presigned URL off the UI thread, and a "objectURL" extra is used directly. Either way
 * the player is set up on the UI thread and then started by simulating a tap on its start button.
 * An accelerometer listener from the player library is registered in onResume and removed in
 * onPause, and pausing also releases all playing videos.
 */
package cn.com.ixvemex.kids2.module.post.video;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.other.aliyun_oss.AliyunOSSManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class PlayVideoActivity extends BaseAppCompatActivity {

    SensorManager sensorManager;
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    String objid;
    String objectURL;

    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        ButterKnife.bind(this);

        // The player is sized to a 16:9 frame.
        videoplayer.widthRatio = 16;
        videoplayer.heightRatio = 9;

        objid = getIntent().getStringExtra("objid");
        // "objid" takes precedence, and "objectURL" is read only when it is absent.
        if (objid != null) {

            final OSS oss = AliyunOSSManager.getOss(this);
            // Signing runs through the base-class runOnChildThread, and the player is touched only
            // inside runOnUiThread.
            runOnChildThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 签名地址有效期一小时
                        objectURL = oss.presignConstrainedObjectURL("52kidsinput", objid, 60 * 60);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                videoplayer.setUp(objectURL,
                                        0, objid);
                                // The start tap is scheduled through the base-class runOnUiThread
                                // overload taking 500, after setUp has been called.
                                runOnUiThread(500, new Runnable() {
                                    @Override
                                    public void run() {
                                        videoplayer.startButton.performClick();
                                    }
                                });
                            }
                        });
                    } catch (ClientException e) {
                        // On a signing failure nothing is set up, so the player stays empty and
                        // the user is told that the video could not be loaded.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PlayVideoActivity.this, "视频加载失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });

        } else {
            objectURL = getIntent().getStringExtra("objectURL");
            // A null or empty URL sets nothing up, which leaves the player blank with no message.
            if (!TextUtils.isEmpty(objectURL)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoplayer.setUp(objectURL,
                                0, "");
                        runOnUiThread(500, new Runnable() {
                            @Override
                            public void run() {
                                videoplayer.startButton.performClick();
                            }
                        });
                    }
                });
            }
        }


        // These must exist before onResume runs, because onResume and onPause use them
        // unconditionally.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, backPress returns true and the activity
        // stays open.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Release happens before the sensor is unregistered, so leaving the screen stops playback
        // as well as auto-fullscreen.
        JCVideoPlayer.releaseAllVideos();
        sensorManager.unregisterListener(sensorEventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }
}
