package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kidsserver.Contacts;
import kidsserver.KidsServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveMessageTest {
    private static ListView list(android.app.Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void aMessageLeftForTheTeacherIsStoredAndListed() throws Exception {
        KidsServer server = TestServer.start();
        server.getStore().reset();
        TestServer.login("13800000002", "parent123");
        int before = Contacts.messages(server.getStore()).size();
        MessageBoard board = Robolectric.buildActivity(MessageBoard.class).setup().get();
        final ListView teachers = list(board, R.id.boardListView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return teachers.getAdapter().getCount() > 1;
            }
        });
        // the refresh header, then the class's teacher
        assertEquals(2, teachers.getAdapter().getCount());
        assertEquals("班主任-王老师", text(teachers, 1, R.id.name));
        teachers.performItemClick(null, 1, 0);
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals("班主任", intent.getStringExtra("name"));
        assertEquals("101", intent.getStringExtra("target_id"));

        LeaveMessage leave = Robolectric.buildActivity(LeaveMessage.class, intent).setup().get();
        ((EditText) leave.findViewById(R.id.et_sendmessage)).setText("明天小明请假一天");
        leave.findViewById(R.id.btn_send).performClick();
        final ListView messages = list(leave, R.id.listView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return messages.getAdapter().getCount() > 1;
            }
        });
        assertEquals("明天小明请假一天", text(messages, 1, R.id.message));
        assertEquals("", ((EditText) leave.findViewById(R.id.et_sendmessage)).getText().toString());

        JSONArray stored = Contacts.messages(server.getStore());
        assertEquals(before + 1, stored.size());
        JSONObject message = stored.getJSONObject(before);
        assertEquals("102", message.getString("user_id"));
        assertEquals("101", message.getString("target_id"));
        assertEquals("明天小明请假一天", message.getString("msg"));
    }

    @Test
    public void aParentWhoBoundAChildByItsPassCodeIsOnTheTeachersBoardAndAddressBook() throws Exception {
        KidsServer server = TestServer.start();
        server.getStore().reset();
        Map<String, String> p = new HashMap<String, String>();
        p.put("user_id", "103");
        p.put("pass_code", "BB2021");
        server.getStore().call("service/binding_kids.php", p); // as CreateClass binds 李爸爸 to 小红
        TestServer.login("13800000001", "teach123");
        MessageBoard board = Robolectric.buildActivity(MessageBoard.class).setup().get();
        final ListView parents = list(board, R.id.boardListView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return parents.getAdapter().getCount() > 2;
            }
        });
        // the refresh header, then the two parents of 小一班, the one who joined last first
        assertEquals(3, parents.getAdapter().getCount());
        assertEquals("小红的家长", text(parents, 1, R.id.name));
        parents.performItemClick(null, 1, 0);
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals("103", intent.getStringExtra("target_id"));
        LeaveMessage leave = Robolectric.buildActivity(LeaveMessage.class, intent).setup().get();
        ((EditText) leave.findViewById(R.id.et_sendmessage)).setText("欢迎小红");
        leave.findViewById(R.id.btn_send).performClick();
        TestServer.idleUntil(TestServer.quiet(500));
        JSONArray stored = Contacts.messages(server.getStore());
        assertEquals("103", stored.getJSONObject(stored.size() - 1).getString("target_id"));

        ListView book = AddressBookTest.open(new Intent(board, AddressBook.class));
        assertEquals("小红的家长", AddressBookTest.row(book, 5));
    }
}
