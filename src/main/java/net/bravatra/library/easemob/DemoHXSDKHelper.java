package net.bravatra.library.easemob;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.Map;

import net.bravatra.library.domain.User;

/**
 * 本应用的环信帮助类：好友列表、登录状态与退出。
 */
public class DemoHXSDKHelper extends HXSDKHelper {
    private Map<String, User> contactList;

    public static DemoHXSDKHelper getInstance() {
        return (DemoHXSDKHelper) HXSDKHelper.getInstance();
    }

    public Map<String, User> getContactList() {
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public boolean isLogined() {
        return EMChatManager.getInstance().isLoggedIn();
    }

    /**
     * 退出环信，并清掉内存中的账号与好友
     */
    public void logout(final EMCallBack callback) {
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                setPassword(null);
                setContactList(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
