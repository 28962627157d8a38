package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void theTextContactCategoriesAndPhotoAreAllSent() throws Exception {
        final KidsServer server = TestServer.start();
        assertNull(TestServer.login("13800000002", "parent123"));
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.copy(new File("stubs/server/files/meal1.png").toPath(), photo.toPath());
        feedback.onActivityResult(5004, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data",
                new ArrayList<String>(Collections.singletonList(photo.getPath()))));
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return server.getCalls().contains("service/uploadingimg.php");
            }
        });
        TestServer.idleUntil(TestServer.quiet(500));

        ((EditText) feedback.findViewById(R.id.message)).setText("希望增加请假功能");
        ((EditText) feedback.findViewById(R.id.contact)).setText("13800000002");
        ((CheckBox) feedback.findViewById(R.id.chb_one)).setChecked(true);
        ((CheckBox) feedback.findViewById(R.id.chb_seven)).setChecked(true);
        feedback.findViewById(R.id.right).performClick();
        TestServer.idleUntil(SettingTest.toast("感谢您的反馈"));

        JSONArray rows = TestServer.table("feedbacks");
        JSONObject sent = rows.getJSONObject(rows.size() - 1);
        assertEquals("希望增加请假功能", sent.getString("content"));
        assertEquals("13800000002", sent.getString("contact"));
        assertEquals("功能建议^其他", sent.getString("type"));
        assertTrue(sent.getString("accessory"), sent.getString("accessory").startsWith(server.getBaseURL() + "files/upload/"));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
