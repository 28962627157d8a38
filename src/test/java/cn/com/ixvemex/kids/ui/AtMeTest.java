package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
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

import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtMeTest {

    @Test
    public void listsMentionsAndOpensOne() throws Exception {
        final KidsServer server = TestServer.start();
        assertNull(TestServer.login("13800000002", "parent123"));
        AtMe screen = Robolectric.buildActivity(AtMe.class, new Intent(BaseApplication.getAppContext(), AtMe.class)).setup().get();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return list.getAdapter().getCount() > 2;
            }
        });
        // posts 305 and 301 mention this parent, the newest first; 305 is opened here only
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("小一班的王老师", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("下周一春游，@小明妈妈 请给小明准备水和零食", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.hint).getVisibility());

        list.performItemClick(row, 1, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("305", intent.getStringExtra("id"));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.hint).getVisibility());

        BlackboardDetails details = Robolectric.buildActivity(BlackboardDetails.class, intent).setup().get();
        final TextView content = (TextView) details.findViewById(R.id.tv_content);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return content.getText().length() > 0;
            }
        });
        assertEquals("下周一春游，@小明妈妈 请给小明准备水和零食", content.getText().toString());

        // the server now has it read too
        server.getCalls().clear();
        screen.onPullDownToRefresh(null);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return server.getCalls().contains("service/leftlist.php");
            }
        });
        TestServer.idleUntil(TestServer.quiet(300));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.hint).getVisibility());
    }
}
