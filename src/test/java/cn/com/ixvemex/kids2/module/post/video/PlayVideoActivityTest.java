package cn.com.ixvemex.kids2.module.post.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids2.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.time.Duration;

import kidsserver.KidsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {
    private KidsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
    }

    /** The player asks about the mobile network once per process: the next test's player asks again. */
    @After
    public void tearDown() {
        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
    }

    private JCVideoPlayerStandard play(Intent intent) throws InterruptedException {
        intent.setClassName("cn.com.ixvemex.kids", PlayVideoActivity.class.getName());
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        final JCVideoPlayerStandard player = (JCVideoPlayerStandard) activity.findViewById(R.id.videoplayer);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return player.url != null && !player.url.isEmpty();
            }
        });
        // The player starts itself half a second after it is set up; not on Wi-Fi, it asks first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void anUploadedVideoPlaysByItsAddress() throws Exception {
        String url = server.getBaseURL() + "files/upload/class-day.mp4";
        JCVideoPlayerStandard player = play(new Intent().putExtra("objectURL", url));
        assertEquals(url, player.url);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
    }

    @Test
    public void aStoredVideoPlaysByItsSignedAddress() throws Exception {
        JCVideoPlayerStandard player = play(new Intent().putExtra("objid", "video/2024/class-day.mp4"));
        assertTrue(player.url, player.url.startsWith(server.getBaseURL() + "oss/52kidsinput/video/2024/class-day.mp4?Expires="));
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
    }
}
