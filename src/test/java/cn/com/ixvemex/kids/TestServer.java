package cn.com.ixvemex.kids;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.com.ixvemex.kids.common.BaseApplication;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.tools.Tools;
import cn.com.ixvemex.kids2.api.API;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.KanKanProxy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SocializeConfig;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.List;

import kidsserver.KidsServer;
import kidsserver.Store;
import net.bravatra.library.db.CheckHistoricalParentDao;
import net.bravatra.library.db.CheckHistoricalTeacherDao;
import net.bravatra.library.db.CheckSonInfoDao;
import net.bravatra.library.db.DbOpenHelper;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.utils.UmengUtil;

/**
 * Starts the stub server (stubs/server) in-process on a free port, points the app at it with the
 * setting kids.server, and gives each test a fresh app: the singletons the app keeps in static
 * fields are dropped, since each test gets a new Application.
 */
public class TestServer {
    private static KidsServer server;

    public static KidsServer start() throws Exception {
        if (server == null) {
            server = new KidsServer(0);
            System.setProperty("kids.server", server.getBaseURL());
        }
        for (Object[] field : new Object[][]{{OperateSharePreferences.class, "instance"}, {LoginHttp.class, "loginHttp"},
                {Tools.class, "userInfo"}, {AccountProxy.class, "accountProxy"}, {API.class, "api"},
                {EMChatManager.class, "instance"}, {PushAgent.class, "instance"}, {DbOpenHelper.class, "instance"}, {DbOpenHelper.class, "localInstance"}, {CheckSonInfoDao.class, "dBadapter"}, {CheckHistoricalTeacherDao.class, "dBadapter"},
                {CheckHistoricalParentDao.class, "dBadapter"}, {KanKanProxy.class, "customPlatform"}}) {
            Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // ButterKnife ignores clicks until its re-enabling post runs, which a test that ended
        // first never runs.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // the share board's own entries (KanKanProxy adds one) live in the app's one share service
        Field custom = SocializeConfig.class.getDeclaredField("customPlatforms");
        custom.setAccessible(true);
        ((List<?>) custom.get(UmengUtil.mControllerShare.getConfig())).clear();
        server.getCalls().clear();
        // Android hands a CONNECTIVITY_CHANGE receiver the network state when it registers.
        BaseApplication.getAppContext().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return server;
    }

    /**
     * A table of the server's state. The payment stand-ins answer unpaid; only a test sets what a
     * payment would have stored, through this.
     */
    public static JSONArray table(String name) throws Exception {
        Field state = Store.class.getDeclaredField("state");
        state.setAccessible(true);
        return ((JSONObject) state.get(server.getStore())).getJSONArray(name);
    }

    /** Runs the main looper until done() holds or 10 s have passed. */
    public static void idleUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Condition {
        boolean done();
    }

    /** Holds once millis have passed: to let the app run a while. */
    public static Condition quiet(final long millis) {
        final long end = System.currentTimeMillis() + millis;
        return new Condition() {
            @Override
            public boolean done() {
                return System.currentTimeMillis() > end;
            }
        };
    }

    /** Logs in as the app does, through LoginHttp and the app's login broadcast; the error text, or null. */
    public static String login(String phone, String password) throws InterruptedException {
        final String[] result = new String[2];
        LoginHttp.getLoginHttp().Login(phone, password, new LoginHttp.OnLoginClick() {
            @Override
            public void onLoginSuccess(String res) {
                Intent intent = new Intent("cn.com.ixvemex.kids2.onLoginSuccess");
                intent.putExtra("onLoginSuccess", res);
                BaseApplication.getAppContext().sendBroadcast(intent);
                result[0] = res;
            }

            @Override
            public void onLoginError(String errorInfo) {
                result[1] = errorInfo;
            }
        });
        idleUntil(new Condition() {
            @Override
            public boolean done() {
                return result[0] != null || result[1] != null;
            }
        });
        return result[1];
    }
}
