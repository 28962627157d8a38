package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;

import com.umeng.socialize.bean.SocializeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import net.bravatra.library.utils.UmengUtil;

@RunWith(RobolectricTestRunner.class)
public class ImagesShowTest {

    @Test
    public void previewDeletesAPhotoAndHandsBackTheRest() throws Exception {
        TestServer.start();
        String base = System.getProperty("kids.server") + "files/";
        String[] data = {base + "a.png", base + "b.png", base + "c.png"};
        // As PublishBlackboard opens the preview of its uploaded photos.
        Bundle bundle = new Bundle();
        bundle.putStringArray("data", data);
        bundle.putStringArray("dataThumbnail", null);
        bundle.putInt("index", 1);
        bundle.putBoolean("isPublishBlackboard", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesShow.class);
        intent.putExtras(bundle);
        ImagesShow show = Robolectric.buildActivity(ImagesShow.class, intent).setup().get();
        TextView title = (TextView) show.findViewById(R.id.title);
        assertEquals("2/3", title.getText().toString());
        assertEquals(View.VISIBLE, show.findViewById(R.id.ll_Control).getVisibility());
        assertEquals(View.GONE, show.findViewById(R.id.rl_Control).getVisibility());

        show.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(2, ((ViewPager) show.findViewById(R.id.vp_showImage)).getAdapter().getCount());

        show.findViewById(R.id.btn_back).performClick();
        assertTrue(show.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
        assertArrayEquals(new String[]{data[0], data[2]}, shadowOf(show).getResultIntent().getExtras().getStringArray("data"));
    }

    @Test
    public void theSharedPhotoIsTheOneShown() throws Exception {
        TestServer.start();
        TestServer.login("13800000002", "parent123");
        String base = System.getProperty("kids.server") + "files/";
        String[] data = {base + "a.png", base + "b.png", base + "c.png"};
        // As a post's details open the viewer on its second photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesShow.class)
                .putExtra("data", data).putExtra("index", 1).putExtra("blackboardId", "301");
        ImagesShow show = Robolectric.buildActivity(ImagesShow.class, intent).setup().get();
        show.findViewById(R.id.btn_shareImage).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        List<SocializeEntity.Share> shared = UmengUtil.mControllerShare.getEntity().shared;
        assertEquals(data[1], shared.get(shared.size() - 1).content.getShareImage().url);
    }
}
