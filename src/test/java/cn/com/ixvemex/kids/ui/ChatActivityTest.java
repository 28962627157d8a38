package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;

import com.easemob.chat.EMChatManager;

import kidsserver.KidsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private KidsServer server;
    private ListView book;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.getStore().reset();
        TestServer.login("13800000001", "teach123");
        book = AddressBookTest.open(new Intent(RuntimeEnvironment.getApplication(), AddressBook.class));
    }

    /** Taps a row of the address book and opens the chat it asks for. */
    private ChatActivity chatWith(int row) {
        AddressBookTest.tap(book, row);
        return Robolectric.buildActivity(ChatActivity.class, shadowOf((Activity) book.getContext()).getNextStartedActivity()).setup().get();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void aTextSentShowsInTheChatAndOnTheMessageBoard() throws Exception {
        send(chatWith(2), "今天放学早");
        Thread.sleep(5);
        ChatActivity chat = chatWith(4);
        assertEquals("小明的妈妈", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        send(chat, "小明今天很乖");
        ListView messages = (ListView) chat.findViewById(R.id.list);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("小明今天很乖", text(messages, 0, R.id.message));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
        assertEquals(1, EMChatManager.getInstance().getConversation("kanhaizi_102").getAllMessages().size());

        final MessageBoard board = Robolectric.buildActivity(MessageBoard.class).setup().get();
        final ListView chats = (ListView) board.findViewById(R.id.listView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return text(chats, 0, R.id.name).equals("小明的妈妈");
            }
        });
        assertEquals(2, chats.getAdapter().getCount());
        assertEquals("小明今天很乖", text(chats, 0, R.id.content));
        assertEquals("班主任", text(chats, 1, R.id.name));

        // long press the first conversation, choose delete
        RoboMenuItem delete = new RoboMenuItem(R.id.delete_message) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(chats.getAdapter().getView(0, null, chats), 0, 0);
            }
        };
        assertTrue(board.onContextItemSelected(delete));
        assertEquals(1, chats.getAdapter().getCount());
        assertEquals("班主任", text(chats, 0, R.id.name));
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("kanhaizi_102"));
    }

    @Test
    public void emptyMessagesAreNotSent() throws Exception {
        ChatActivity chat = chatWith(4);
        send(chat, "  ");
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(EMChatManager.getInstance().getConversation("kanhaizi_102").getAllMessages().isEmpty());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMessage.class);
        intent.putExtra("name", "小明的妈妈");
        intent.putExtra("target_id", "102");
        LeaveMessage leave = Robolectric.buildActivity(LeaveMessage.class, intent).setup().get();
        TestServer.idleUntil(TestServer.quiet(300));
        ((EditText) leave.findViewById(R.id.et_sendmessage)).setText(" ");
        leave.findViewById(R.id.btn_send).performClick();
        TestServer.idleUntil(TestServer.quiet(300));
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getCalls().contains("service/leaveboardcon.php"));
        assertFalse(server.getCalls().contains("service/setleaveboard.php"));
    }
}
