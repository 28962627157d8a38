package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import kidsserver.KidsServer;
import kidsserver.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteInClassTest {
    private KidsServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aTeacherInvitesPickedContactsBySms() throws Exception {
        assertNull(TestServer.login("13800000001", "teach123"));
        final InviteInClass invite = Robolectric.buildActivity(InviteInClass.class,
                new Intent(app, InviteInClass.class).putExtra("isRegister", false)).setup().get();
        final EditText sms = (EditText) invite.findViewById(R.id.sms_message);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return sms.getText().toString().contains("XY1001");
            }
        });
        assertEquals("家长您好，我是小一班的老师，邀请您加入看孩子家园互动平台。下载看孩子app，在“设置-群编辑”中输入班级邀请码XY1001即可进班。",
                sms.getText().toString());

        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER));
        contacts.setResults(new Object[][]{{"张三", "138 0000 0009"}, {"李四", "+86 139-0000-0008"}});
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        invite.findViewById(R.id.btn_getContacts).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(invite).getNextStartedActivityForResult();
        assertEquals(1002, pick.requestCode);
        ContactsList list = Robolectric.buildActivity(ContactsList.class, pick.intent).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_contacts);
        assertEquals("张三  13800000009", rows.getAdapter().getItem(0));
        // the country code in front is dropped
        assertEquals("李四  13900000008", rows.getAdapter().getItem(1));
        shadowOf(rows).performItemClick(0);
        shadowOf(rows).performItemClick(1);
        list.findViewById(R.id.right).performClick();
        shadowOf(invite).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("张三,李四", ((EditText) invite.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13800000009,13900000008", ((EditText) invite.findViewById(R.id.et_phone)).getText().toString());

        final int before = UserSettings.invites(server.getStore()).size();
        invite.findViewById(R.id.btn_createClass).performClick();
        TestServer.idleUntil(SettingTest.toast("发送成功"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        JSONArray invites = UserSettings.invites(server.getStore());
        assertEquals(before + 2, invites.size());
        JSONObject sent = invites.getJSONObject(invites.size() - 2);
        assertEquals("13800000009", sent.getString("phone"));
        assertEquals("张三", sent.getString("name"));
        assertEquals(sms.getText().toString(), sent.getString("message"));
        assertEquals("李四", invites.getJSONObject(invites.size() - 1).getString("name"));
    }

    @Test
    public void onlyAClassTeacherMayInvite() throws Exception {
        assertNull(TestServer.login("13800000003", "parent456"));
        InviteInClass invite = Robolectric.buildActivity(InviteInClass.class,
                new Intent(app, InviteInClass.class).putExtra("isRegister", false)).setup().get();
        // a form refused on the phone stays sendable
        invite.findViewById(R.id.btn_createClass).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(invite.findViewById(R.id.btn_createClass).isClickable());
        ((EditText) invite.findViewById(R.id.et_name)).setText("张三");
        ((EditText) invite.findViewById(R.id.et_phone)).setText("13800000009");
        final int before = UserSettings.invites(server.getStore()).size();
        invite.findViewById(R.id.btn_createClass).performClick();
        TestServer.idleUntil(SettingTest.toast("只有班级老师可以邀请家长"));
        assertEquals("只有班级老师可以邀请家长", ShadowToast.getTextOfLatestToast());
        assertEquals(before, UserSettings.invites(server.getStore()).size());
    }
}
