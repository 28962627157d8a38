/*
 * Sets up the video recording service once per process, when the application starts. It loads the
 * native libraries first. It then builds the UI switches, encoding settings, project size, frame
 * rate and duration limits, and thumbnail settings, and bundles the session parts into one
 * description. All of this goes to the service through initRecord, and a music track from the
 * assets is registered afterwards. Because Application.onCreate runs before any activity is
 * created, the service is configured before screens such as the music screen ask for it.
 */
package com.duanqu.qupaisample.app;

import android.app.Application;
import android.hardware.Camera;

import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.duanqu.qupaisample.common.Constants;

public class TestApplicaticon extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        //加载sdk
        String[] libs = new String[]{"gnustl_shared", "qupai-media-thirdparty", "qupai-media-jni"};
        // Libraries load in array order, with the shared C++ runtime first; a library that cannot
        // be found throws UnsatisfiedLinkError here and stops startup.
        for (int i = 0; i < libs.length; i++) {
            System.loadLibrary(libs[i]);
        }

        QupaiService cameraService = QupaiManager.getQupaiService(this);

        // The overrides turn the editor and the guide on, while the importer keeps the base class
        // default.
        UISettings uiSettings = new UISettings() {

            @Override
            public boolean hasEditor() {
                return true;
            }

            @Override
            public boolean hasImporter() {
                return super.hasImporter();
            }

            @Override
            public boolean hasGuide() {
                return true;
            }
        };

        // 设置导出视频的参数
        MovieExportOptions me = new MovieExportOptions.Builder()
                .setVideoBitrate(Constants.DEFAULT_BITRATE)
                .configureMuxer("movflags", "+faststart")
                .setOutputVideoKeyInt(150)
                .setVideoRateCRF(18)
                .setVideoPreset("faster")
                .setOutputVideoLevel(30)
                .setOutputVideoTune("zerolatency")
                .build();

        // Frames are 480 by 480 at 30 fps, and the duration bounds come from Constants, which
        // gives 2 to 300 seconds with the current values.
        ProjectOptions projectOptions = new ProjectOptions.Builder()
                .setVideoSize(480, 480)
                .setVideoFrameRate(30)
                .setDurationRange(Constants.DEFAULT_MIN_DURATION_LIMIT, Constants.DEFAULT_DURATION_LIMIT).get();

        // Only one thumbnail is requested for each export.
        ThumbnailExportOptions thumbnailExportOptions = new ThumbnailExportOptions.Builder().setCount(1).get();

        VideoSessionCreateInfo videoSessionCreateInfo = new VideoSessionCreateInfo.Builder()
                .setWaterMarkPath(Constants.WATER_MARK_PATH)            //视频水印的地址
                .setWaterMarkPosition(1)                               //水印位置
                .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK) // 初始化摄像头为后置摄像头
                .setBeautyProgress(80)                             // 设置美颜程度
                .setBeautySkinOn(true)                   // 是否开启美肤
                .setMovieExportOptions(me)               // 设置视频输出参数
                .setThumbnailExportOptions(thumbnailExportOptions)
                .build();

        // This runs only after every option object above is built, because the session
        // description, project options and UI settings are handed over in this one call.
        cameraService.initRecord(videoSessionCreateInfo, projectOptions, uiSettings);

        // The track is registered after initRecord; MoreMusicActivity makes this same call again
        // on demand.
        cameraService.addMusic(0, "Athena", "assets://Qupai/music/Athena");

    }


}
