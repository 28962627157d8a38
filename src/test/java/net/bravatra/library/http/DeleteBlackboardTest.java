package net.bravatra.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.com.ixvemex.kids.TestServer;

import kidsserver.Boards;
import kidsserver.KidsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeleteBlackboardTest {

    @Test
    public void serverRefusesToDeleteAnotherUsersPost() throws Exception {
        KidsServer server = TestServer.start();
        assertNull(TestServer.login("13800000002", "parent123"));
        final String[] answer = new String[1];
        // post 301 is the teacher's
        RequestUtils.deleteBlackboard(RuntimeEnvironment.getApplication(), new StringRequestListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResponse(String object) {
                answer[0] = object;
            }
        }, "301");
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return answer[0] != null;
            }
        });
        JSONObject status = new JSONObject(answer[0]).getJSONObject("status");
        assertEquals(0, status.getInt("succeed"));
        assertEquals("只能删除自己发布的内容", status.getString("error_desc"));
        assertNotNull(Boards.post(server.getStore(), "301"));
    }
}
