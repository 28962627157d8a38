package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import kidsserver.KidsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private KidsServer server;
    private Login login;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    private void submit(String phone, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void checksPhoneAndPasswordBeforeSending() throws Exception {
        submit("1380000000", "teach123");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_invalid_phone), ShadowToast.getTextOfLatestToast());
        submit("13800000001", "  ");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_no_password), ShadowToast.getTextOfLatestToast());
        TestServer.idleUntil(TestServer.quiet(500));
        assertTrue(server.getCalls().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() throws Exception {
        submit("13800000001", "wrong");
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(OperateSharePreferences.getInstance().IsLogined());
    }
}
