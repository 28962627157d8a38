/*
 * Plays a training video for a TeacherGrowth item and hosts a comment input below it. The item and
 * a CommentProxy.Type name arrive as JSON and string extras under the TeacherGrowthCommentActivity
 * keys, and the screen closes without them. The fullscreen sensor listener is registered in
 * onResume and removed in onPause, which also releases all videos. The comment controller is on
 * the EventBus only between onStart and onStop.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.details;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.teacher_growth.CommentProxy;
import cn.com.ixvemex.kids2.model.teacher_growth.TeacherGrowth;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.comment.CommentInputController;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.comment.TeacherGrowthCommentActivity;

import com.alibaba.fastjson.JSON;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import net.bravatra.library.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频培训
 */
public class VideoTrainingActivity extends BaseAppCompatActivity {
    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;

    TeacherGrowth model;

    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;
    SensorManager sensorManager;

    CommentInputController controller;

    private CommentProxy.Type type;

    /**
     * Sets the player source to the item's attachment URL, shows the cover as its thumbnail, then
     * queues a simulated press of the start button so playback begins without user input.
     */
    private void refreshUI() {
        videoplayer.setUp(
                model.getAttachurl(), 0, "");
        videoplayer.thumbImageView.setImageURI(Uri.parse(model.getCover()));
        runOnUiThread(500, new Runnable() {
            @Override
            public void run() {
                videoplayer.startButton.performClick();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_jiaoshichengzhang);
        ButterKnife.bind(this);

        // 16:9 ratio fields on the player, set before refreshUI configures it.
        videoplayer.widthRatio = 16;
        videoplayer.heightRatio = 9;

        final String stringExtra = getIntent().getStringExtra(TeacherGrowthCommentActivity.KEY_TeacherGrowthCommentActivity_info);
        final String type = getIntent().getStringExtra(TeacherGrowthCommentActivity.KEY_TeacherGrowthCommentActivity_Type);

        // Both extras are required. If either is null or empty, a toast is shown and the screen
        // closes.
        if (TextUtils.isEmpty(stringExtra) || TextUtils.isEmpty(type)) {
            Toaster.toaster("数据异常,请重试");
            finish();
            return;
        }
        model = JSON.parseObject(stringExtra, TeacherGrowth.class);

        // valueOf throws IllegalArgumentException unless the extra is the exact name of a
        // CommentProxy.Type constant, which is what the detail screens send via name().
        this.type = CommentProxy.Type.valueOf(type);
        refreshUI();

        // Created here so that onResume can register the listener and onPause can remove the same
        // instance.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();

        controller = new CommentInputController(this, findViewById(R.id.layout_comment));
        refreshUI();
        controller.initView();
    }

    @Override
    public void onBackPressed() {
        // The controller gets the first say. If it returns true, the player may consume the press
        // through JCVideoPlayer.backPress, and the activity closes only if the player did not.
        if (controller.onBackPressed()) {
            if (JCVideoPlayer.backPress()) {
                return;
            }
            super.onBackPressed();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause stops playback whenever the screen leaves the foreground; the
        // sensor listener is removed at the same time so it does not fire in the background.
        JCVideoPlayer.releaseAllVideos();
        sensorManager.unregisterListener(sensorEventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Accelerometer updates at normal delay feed the auto-fullscreen listener while the screen
        // is resumed.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same EventBus window as TeacherGrowthCommentActivity, so the controller gets events only
        // while the screen is visible.
        EventBus.getDefault().register(controller);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(controller);
    }
}
