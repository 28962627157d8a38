package net.bravatra.library.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Log;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.BaseApplication;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {

    @Test
    public void parsesTheNoticeAPushMessageCarries() throws Exception {
        KidsServer server = TestServer.start();
        // The push carries the server's answer with the class's notices, as its custom text.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", "102");
        JSONObject data = (JSONObject) server.getStore().call("service/get_notic_list.php", params);
        JSONArray notices = data.getJSONArray("msglist");
        JSONObject status = new JSONObject();
        status.put("succeed", 1);
        JSONObject custom = new JSONObject();
        custom.put("status", status);
        custom.put("data", data);
        JSONObject body = new JSONObject();
        body.put("custom", custom.toJSONString());
        Intent intent = new Intent(BaseApplication.getAppContext(), PushIntentService.class);
        intent.putExtra("body", body.toJSONString());

        ShadowLog.clear();
        Robolectric.buildService(PushIntentService.class, intent).create().startCommand(0, 1);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return ShadowLog.getLogsForTag("kids").size() >= 4;
            }
        });
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg, item.type < Log.ERROR);
            logs.append(item.msg).append('\n');
        }
        assertTrue(logs.toString(), logs.toString().contains("活动通知：" + notices.getJSONObject(0).getString("subject") + "\n"));
        assertEquals(notices.getJSONObject(0).getString("subject"), "元旦放假通知");
    }
}
