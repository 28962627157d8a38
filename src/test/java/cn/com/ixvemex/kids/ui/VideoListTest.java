package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.BaseApplication;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import kidsserver.KidsServer;
import net.bravatra.library.entity.HomeDataInfo;
import net.bravatra.library.entity.VoidInfo;
import net.bravatra.library.http.AbstractHttpResponseHandler;
import net.bravatra.library.http.HttpResponse;
import net.bravatra.library.http.RequestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Test
    public void listsTheClassCamerasAndOpensTheStream() throws Exception {
        KidsServer server = TestServer.start();
        assertNull(TestServer.login("13800000002", "parent123"));
        // The class videos as Main loads them with its home data, into the Intent it builds.
        final ArrayList<String> names = new ArrayList<String>();
        final ArrayList<String> links = new ArrayList<String>();
        final boolean[] done = new boolean[1];
        RequestApi.getHomeData(BaseApplication.getAppContext(), new AbstractHttpResponseHandler<HomeDataInfo>(BaseApplication.getAppContext()) {
            @Override
            public void onSuccess(HttpResponse<HomeDataInfo> response) {
                for (VoidInfo info : response.getResult().getVoidList()) {
                    names.add(info.getName());
                    links.add(info.getVideoLink());
                }
                done[0] = true;
            }

            @Override
            public void onFailure(HttpException e, int code, String errorMessage) {
                done[0] = true;
            }
        }, false);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return done[0];
            }
        });
        String stream = server.getBaseURL() + "files/cam1101.m3u8";
        assertEquals(1, links.size());
        assertEquals(stream, links.get(0));
        Intent intent = new Intent(BaseApplication.getAppContext(), VideoList.class);
        intent.putStringArrayListExtra("voidName", names);
        intent.putStringArrayListExtra("voidLink", links);

        VideoList list = Robolectric.buildActivity(VideoList.class, intent).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.lv_videoList);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("小一班教室'", ((TextView) row.findViewById(R.id.camera_location)).getText().toString());
        row.findViewById(R.id.ctrlPlayed).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoSurveillance.class.getName(), open.getComponent().getClassName());
        assertEquals(stream, open.getStringExtra("voidURL"));

        // The player plays the stream once its surface is there.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoSurveillance screen = Robolectric.buildActivity(VideoSurveillance.class, open).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.videoProgressBar).getVisibility());
        SurfaceView surface = (SurfaceView) screen.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        TestServer.idleUntil(TestServer.quiet(300));
        assertEquals(View.GONE, screen.findViewById(R.id.videoProgressBar).getVisibility());
    }
}
