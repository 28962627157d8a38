package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.bravatra.library.entity.Patriarch;
import net.bravatra.library.entity.Teacher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    @Before
    public void setUp() throws Exception {
        // from the seed's data: the teacher in 小一班, whatever tests before stored
        TestServer.start().getStore().reset();
        TestServer.login("13800000001", "teach123");
    }

    /** Starts AddressBook by the Intent given and waits for the address list. */
    static ListView open(Intent intent) throws InterruptedException {
        final ListView list = ((PullToRefreshListView) Robolectric.buildActivity(AddressBook.class, intent).setup().get()
                .findViewById(R.id.listView)).getRefreshableView();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return list.getAdapter().getCount() > 3;
            }
        });
        return list;
    }

    /** The text of row position (counting the list's refresh header). */
    static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text)).getText().toString();
    }

    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void listsTheClassFiltersAndOpensAChat() throws Exception {
        ListView list = open(new Intent(RuntimeEnvironment.getApplication(), AddressBook.class));
        // header, 教师, the teacher, 家长, the parent
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("教师", row(list, 1));
        assertEquals("班主任-王老师", row(list, 2));
        assertEquals("家长", row(list, 3));
        assertEquals("小明的妈妈", row(list, 4));
        assertTrue(((Teacher) list.getAdapter().getItem(2)).getPhoto().endsWith("files/head.png"));
        assertTrue(((Patriarch) list.getAdapter().getItem(4)).getPhoto().endsWith("files/head.png"));

        Activity activity = (Activity) list.getContext();
        ((EditText) activity.findViewById(R.id.key)).setText("小明");
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("家长", row(list, 2));
        ((EditText) activity.findViewById(R.id.key)).setText(" ");
        assertEquals(5, list.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.key)).setText("妈妈");
        tap(list, 3);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("小明的妈妈", chat.getStringExtra("name"));
        assertEquals("102", chat.getStringExtra("target_id"));
        assertEquals("kanhaizi_102", chat.getStringExtra("EMuserId"));
    }

    @Test
    public void pickerReturnsTheChosenNameAndId() throws Exception {
        // as PublishBlackboard's @ button starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressBook.class);
        intent.putExtra("isAtAddress", true);
        ListView list = open(intent);
        tap(list, 2);
        ShadowActivity activity = shadowOf((Activity) list.getContext());
        assertTrue(((Activity) list.getContext()).isFinishing());
        assertEquals(Activity.RESULT_OK, activity.getResultCode());
        assertEquals("班主任-王老师", activity.getResultIntent().getStringExtra("name"));
        assertEquals("101", activity.getResultIntent().getStringExtra("target_id"));
    }
}
