package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.io.File;
import java.nio.file.Files;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kidsserver.KidsServer;
import net.bravatra.library.entity.GroupInfo;
import net.bravatra.library.utils.UmengUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private KidsServer server;
    private Application app;
    private Setting setting;
    private JSONObject stored;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        stored = JSON.parseObject(server.getStore().user("101").toJSONString());
        assertNull(TestServer.login("13800000001", "teach123"));
        setting = Robolectric.buildActivity(Setting.class, new Intent(app, Setting.class)).setup().get();
    }

    @After
    public void restoreTheUser() {
        JSONObject user = server.getStore().user("101");
        user.clear();
        user.putAll(stored);
    }

    private <T extends android.app.Activity> T open(Class<T> type) {
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static Dialog dialogTitled(final String title) throws InterruptedException {
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.findViewById(R.id.title) != null
                        && title.equals(((TextView) d.findViewById(R.id.title)).getText().toString());
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        return dialog;
    }

    @Test
    public void logoutRemovesThePushAliasAndTheStoredLogin() throws Exception {
        PushAgent.getInstance(app).addAlias("101", "KHZ", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
            }
        });
        EMChatManager.getInstance().login("13800000001", "teach123", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        setting.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        assertTrue(PushAgent.getInstance(app).getAliases("KHZ").isEmpty());
        assertFalse(OperateSharePreferences.getInstance().IsLogined());
        assertFalse(EMChatManager.getInstance().isLoggedIn());
        assertTrue(setting.isFinishing());
        open(Login.class);
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedWithANotification() throws Exception {
        setting.findViewById(R.id.check_update).performClick();
        Dialog offer = dialogTitled("检测到新版本");
        assertEquals("1. 个人中心可修改星座\n2. 修复若干问题", ((TextView) offer.findViewById(R.id.hint)).getText().toString());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        offer.findViewById(R.id.confirm).performClick();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification downloading = shadowOf(nm).getNotification(220);
        assertEquals("下载新版本", shadowOf(downloading).getContentTitle());

        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return shadowOf(setting).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNull(shadowOf(nm).getNotification(220));
        File apk = new File(setting.getExternalCacheDir(), "kids-2.4.0.apk");
        assertArrayEquals(server.getStore().file("kids-2.4.0.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void theSameVersionSaysThereIsNone() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.4.0";
        setting.findViewById(R.id.check_update).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.findViewById(R.id.hint) != null;
            }
        });
        assertEquals(app.getString(R.string.hint_check_update),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hint)).getText().toString());
    }

    @Test
    public void feedbackOpensTheServersPageAndTheAgreementItsOwn() throws Exception {
        setting.findViewById(R.id.feedback).performClick();
        final FeedbackWeb feedback = open(FeedbackWeb.class);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return shadowOf((android.webkit.WebView) feedback.findViewById(R.id.webView)).getLastLoadedUrl() != null;
            }
        });
        assertEquals(server.getBaseURL() + "files/feedback.html?user_id=101",
                shadowOf((android.webkit.WebView) feedback.findViewById(R.id.webView)).getLastLoadedUrl());
        assertNotNull(server.getStore().file("feedback.html"));

        setting.findViewById(R.id.useragreement).performClick();
        open(UserAgreement.class);
    }

    @Test
    public void aboutUsSharesTheApp() throws Exception {
        setting.findViewById(R.id.aboutus).performClick();
        AboutUs about = open(AboutUs.class);
        assertEquals("Android 2.3.1 版", ((TextView) about.findViewById(R.id.version)).getText().toString());

        about.findViewById(R.id.shareAPP).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信", board.getListView().getAdapter().getItem(1));
        shadowOf(board).clickOnItem(1);

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        SocializeEntity.Share share = UmengUtil.mControllerShare.getEntity().shared.get(UmengUtil.mControllerShare.getEntity().shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
        assertEquals("来自“看孩子”分享", share.content.getTitle());
        assertEquals("http://appsite.example/downloadIOS/download.html", share.content.getTargetUrl());
    }

    @Test
    public void editingTheClassJoinsOneByItsInviteCode() throws Exception {
        setting.findViewById(R.id.upclass).performClick();
        UpdateClass edit = open(UpdateClass.class);
        final ListView classes = (ListView) edit.findViewById(R.id.lv_group);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return classes.getAdapter().getCount() > 0;
            }
        });
        assertEquals(2, classes.getAdapter().getCount());
        assertEquals("中二班", ((GroupInfo) classes.getAdapter().getItem(1)).getGrouptitle());
        // the user's own class is the one checked
        assertEquals("1", ((GroupInfo) classes.getAdapter().getItem(0)).getSelected());
        assertEquals("0", ((GroupInfo) classes.getAdapter().getItem(1)).getSelected());
        ((EditText) edit.findViewById(R.id.et_pass_code)).setText("NOPE");
        edit.findViewById(R.id.btn_come_in_class).performClick();
        TestServer.idleUntil(toast("班级邀请码不正确"));
        assertEquals("11", server.getStore().user("101").getString("groupid"));

        ((EditText) edit.findViewById(R.id.et_pass_code)).setText("ZE1002");
        edit.findViewById(R.id.btn_come_in_class).performClick();
        TestServer.idleUntil(toast("已加入中二班"));
        assertEquals("已加入中二班", ShadowToast.getTextOfLatestToast());
        assertEquals("12", server.getStore().user("101").getString("groupid"));
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return "1".equals(((GroupInfo) classes.getAdapter().getItem(1)).getSelected());
            }
        });
        assertEquals("0", ((GroupInfo) classes.getAdapter().getItem(0)).getSelected());
        assertEquals(View.VISIBLE, classes.getAdapter().getView(1, null, classes).findViewById(R.id.iv_ischeck).getVisibility());
    }

    static TestServer.Condition toast(final String text) {
        return new TestServer.Condition() {
            @Override
            public boolean done() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }
}
