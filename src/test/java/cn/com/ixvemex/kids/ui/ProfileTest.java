package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.tools.Tools;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kidsserver.KidsServer;
import net.bravatra.library.utils.ImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private KidsServer server;
    private Application app;
    private ActivityController<Profile> controller;
    private Profile profile;
    private JSONObject stored;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        stored = JSON.parseObject(server.getStore().user("102").toJSONString());
        assertNull(TestServer.login("13800000002", "parent123"));
        controller = Robolectric.buildActivity(Profile.class, new Intent(app, Profile.class)).setup();
        profile = controller.get();
    }

    @After
    public void restoreTheUser() {
        JSONObject user = server.getStore().user("102");
        user.clear();
        user.putAll(stored);
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /** Starts the screen Profile opened, for the request code given, and returns it. */
    private <T extends Activity> T child(Class<T> type, int requestCode) {
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** Waits until the child has finished, then hands its result back to Profile. */
    private void returnFrom(final Activity child, int requestCode) throws InterruptedException {
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return child.isFinishing();
            }
        });
        assertTrue(child.isFinishing());
        controller.pause();
        shadowOf(profile).receiveResult(new Intent(app, child.getClass()), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        controller.resume().postResume();
    }

    @Test
    public void showsTheUsersOwnDetails() {
        assertEquals("小明妈妈", text(R.id.nickname));
        assertEquals("医生", text(R.id.tv_profession));
        assertEquals("白羊座", text(R.id.tv_constellation));
    }

    @Test
    public void changesTheAvatarFromAChosenCroppedPhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.headLayer).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pick_photo).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File chosen = new File(app.getCacheDir(), "chosen.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", chosen);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(ImageUtils.cropImageUri.getPath()));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);

        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return OperateSharePreferences.getInstance().getUserImage().contains("/files/upload/");
            }
        });
        String photo = server.getStore().user("102").getString("photo");
        assertTrue(photo.startsWith(server.getBaseURL() + "files/upload/"));
        assertEquals(photo, OperateSharePreferences.getInstance().getUserImage());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    @Test
    public void changesTheNickname() throws Exception {
        profile.findViewById(R.id.updatenickname).performClick();
        UpdateNickName edit = child(UpdateNickName.class, 1);
        ((EditText) edit.findViewById(R.id.nickname)).setText("明明妈");
        edit.findViewById(R.id.right).performClick();
        returnFrom(edit, 1);
        assertEquals("明明妈", text(R.id.nickname));
        assertEquals("明明妈", server.getStore().user("102").getString("user_name"));
    }

    @Test
    public void changesThePasswordOnlyWithTheRightOldOne() throws Exception {
        profile.findViewById(R.id.updatepassword).performClick();
        UpdatePassword edit = child(UpdatePassword.class, 2);
        ((EditText) edit.findViewById(R.id.username)).setText("13800000002");
        ((EditText) edit.findViewById(R.id.old_password)).setText("wrong");
        ((EditText) edit.findViewById(R.id.new_password)).setText("new789");
        ((EditText) edit.findViewById(R.id.conform_password)).setText("new789");
        edit.findViewById(R.id.update).performClick();
        TestServer.idleUntil(SettingTest.toast("原密码错误"));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("parent123", server.getStore().user("102").getString("password"));

        ((EditText) edit.findViewById(R.id.old_password)).setText("parent123");
        edit.findViewById(R.id.update).performClick();
        TestServer.idleUntil(SettingTest.toast("修改成功"));
        assertTrue(edit.isFinishing());
        assertEquals("new789", OperateSharePreferences.getInstance().getPassword());
        assertEquals("密码错误", TestServer.login("13800000002", "parent123"));
        assertNull(TestServer.login("13800000002", "new789"));
    }

    @Test
    public void changesTheOccupation() throws Exception {
        profile.findViewById(R.id.ll_profession).performClick();
        UpdateOccupation edit = child(UpdateOccupation.class, 3);
        ((EditText) edit.findViewById(R.id.nickname)).setText("护士");
        edit.findViewById(R.id.right).performClick();
        returnFrom(edit, 3);
        assertEquals("护士", text(R.id.tv_profession));
        assertEquals("护士", server.getStore().user("102").getString("occupation"));
    }

    @Test
    public void changesTheConstellationWithThePicker() throws Exception {
        profile.findViewById(R.id.ll_constellation).performClick();
        StarActivity picker = child(StarActivity.class, 2301);
        ListView stars = (ListView) picker.findViewById(R.id.lv_star);
        shadowOf(stars).performItemClick(4);
        returnFrom(picker, 2301);
        assertEquals("狮子座", text(R.id.tv_constellation));
        assertEquals("狮子座", Tools.getUserInfo().getConstellation());
        assertEquals("狮子座", server.getStore().user("102").getString("constellation"));
    }
}
