package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {

    @Test
    public void listsTheUsersCommentsAndOpensThePost() throws Exception {
        TestServer.start().getStore().reset();
        TestServer.login("13800000003", "parent456");
        MyMessage screen = Robolectric.buildActivity(MyMessage.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return list.getAdapter().getCount() > 0;
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("今天的手工课", ((TextView) list.getChildAt(list.getCount() - 1).findViewById(R.id.title)).getText().toString());
        list.performItemClick(list.getChildAt(list.getCount() - 1), list.getCount() - 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("cn.com.ixvemex.kids2.module.main.kankan.OriginPicTextCommentDetailActivity", detail.getComponent().getClassName());
        assertEquals("{board_id:301}", detail.getStringExtra("kankanProxy"));
    }
}
