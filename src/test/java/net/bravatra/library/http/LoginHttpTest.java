package net.bravatra.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.tools.Tools;
import cn.com.ixvemex.kids2.model.AccountProxy;

import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginHttpTest {

    @Test
    public void loginStoresTheSessionAndFillsTheAccount() throws Exception {
        KidsServer server = TestServer.start();
        assertNull(TestServer.login("13800000002", "parent123"));

        OperateSharePreferences sp = OperateSharePreferences.getInstance();
        assertTrue(sp.IsLogined());
        assertEquals("102", sp.getUserId());
        assertEquals("13800000002", sp.getUserName());
        assertEquals(server.getStore().user("102").getString("session"), sp.getUserSession());
        assertEquals("201", sp.getUserSonId());
        assertEquals("11", sp.getUserClassId());
        assertEquals(0, sp.getUserAdminId());
        // every user value is stored encrypted
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("aldif", Context.MODE_PRIVATE)
                .getAll().toString().contains("13800000002"));

        assertEquals("102", AccountProxy.getAccountID());
        assertEquals("小明妈妈", Tools.getUserInfo().getUser_name());
        assertEquals("小明", Tools.getUserInfo().getSon_name());
        assertEquals("小一班", Tools.getUserInfo().getClass_name());
    }

    @Test
    public void unknownPhoneIsRefused() throws Exception {
        TestServer.start();
        assertEquals("该手机号尚未注册", TestServer.login("13900000009", "parent123"));
        assertFalse(OperateSharePreferences.getInstance().IsLogined());
        assertNull(AccountProxy.getAccountProxy());
    }
}
