package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.BaseApplication;

import com.baidu.cyberplayer.sdk.BVideoView;

import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoViewPlayingActivityTest {

    @Test
    public void playsTheStreamPausesAndSkips() throws Exception {
        KidsServer server = TestServer.start();
        String stream = server.getBaseURL() + "files/cam1101.m3u8";
        Intent intent = new Intent(BaseApplication.getAppContext(), VideoViewPlayingActivity.class);
        intent.setData(Uri.parse(stream));
        VideoViewPlayingActivity screen = Robolectric.buildActivity(VideoViewPlayingActivity.class, intent).setup().get();
        TestServer.idleUntil(TestServer.quiet(100));
        BVideoView video = (BVideoView) screen.findViewById(R.id.video_view);
        assertEquals(stream, video.getVideoPath());
        assertTrue(video.isPlaying());

        screen.findViewById(R.id.play_btn).performClick();
        assertFalse(video.isPlaying());
        TextView current = (TextView) screen.findViewById(R.id.time_current);
        screen.findViewById(R.id.next_btn).performClick();
        TestServer.idleUntil(TestServer.quiet(100));
        assertEquals("00:15", current.getText().toString());
        screen.findViewById(R.id.next_btn).performClick();
        screen.findViewById(R.id.pre_btn).performClick();
        TestServer.idleUntil(TestServer.quiet(100));
        assertEquals("00:15", current.getText().toString());
        screen.findViewById(R.id.play_btn).performClick();
        assertTrue(video.isPlaying());
    }
}
