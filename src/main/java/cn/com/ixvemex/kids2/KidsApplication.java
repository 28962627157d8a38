package cn.com.ixvemex.kids2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.com.ixvemex.kids.common.BaseApplication;
import cn.com.ixvemex.kids.tools.Tools;
import cn.com.ixvemex.kids.ui.StarActivity;
import cn.com.ixvemex.kids2.model.Account;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.module.main.MainActivity;

import com.alibaba.fastjson.JSON;

/**
 * 应用入口：主界面为MainActivity；登录成功的广播（extra onLoginSuccess为登录接口的应答）到来时，保存当前账号。
 */
public class KidsApplication extends BaseApplication {
    public static final String ACTION_LOGIN_SUCCESS = "cn.com.ixvemex.kids2.onLoginSuccess";

    @Override
    public void onCreate() {
        super.onCreate();
        Tools.userInfoClass = Account.class;
        Tools.mainClass = MainActivity.class;
        Tools.starActivity = StarActivity.class;
        BroadcastReceiver loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Account account = JSON.parseObject(intent.getStringExtra("onLoginSuccess")).getObject("data", Account.class);
                AccountProxy proxy = new AccountProxy();
                proxy.setModel(account);
                AccountProxy.setAccountProxy(proxy);
                Tools.setUserInfo(account);
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, new IntentFilter(ACTION_LOGIN_SUCCESS), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, new IntentFilter(ACTION_LOGIN_SUCCESS));
        }
    }
}
