package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.BaseApplication;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kidsserver.Boards;
import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyBlackBoardTest {

    /** The list row (position counts the header) whose text is content, or -1. */
    static int row(ListView list, String content) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (content.equals(((TextView) view.findViewById(R.id.content)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listsOwnPostsAndLongPressDeletesOne() throws Exception {
        KidsServer server = TestServer.start();
        assertNull(TestServer.login("13800000001", "teach123"));
        MyBlackBoard screen = Robolectric.buildActivity(MyBlackBoard.class,
                new Intent(BaseApplication.getAppContext(), MyBlackBoard.class)).setup().get();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return row(list, "明天记得带水杯") > 0;
            }
        });
        // only the teacher's own posts: the parent's post 304 is not listed
        assertEquals(-1, row(list, "谢谢王老师的照顾"));
        int position = row(list, "明天记得带水杯");
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return row(list, "明天记得带水杯") < 0;
            }
        });
        assertEquals(-1, row(list, "明天记得带水杯"));
        assertNull(Boards.post(server.getStore(), "302"));
        assertNotNull(Boards.post(server.getStore(), "301"));

        list.performItemClick(null, row(list, "今天的手工课，@小明妈妈 小明做了一只小船"), 0);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(BlackboardDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("301", details.getStringExtra("id"));
    }
}
