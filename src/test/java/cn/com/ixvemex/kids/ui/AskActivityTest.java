package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;

import kidsserver.KidsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AskActivityTest {
    private KidsServer server;
    private Application app;
    private AskActivity ask;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        assertNull(TestServer.login("13800000002", "parent123"));
        ask = Robolectric.buildActivity(AskActivity.class, new Intent(app, AskActivity.class)).setup().get();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return server.getCalls().contains("service/ask.php");
            }
        });
        TestServer.idleUntil(TestServer.quiet(300));
    }

    @Test
    public void freeQuestionsOpenTheServersAskPageForTheUser() {
        ask.findViewById(R.id.tv_freeQuestions).performClick();
        Intent next = shadowOf(ask).getNextStartedActivity();
        assertEquals(FindActivity.class.getName(), next.getComponent().getClassName());
        FindActivity page = Robolectric.buildActivity(FindActivity.class, next).setup().get();
        assertEquals(server.getBaseURL() + "files/ask.html?user_id=102",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void findingAnExpertListsTheServersExperts() throws Exception {
        ask.findViewById(R.id.tv_findTeacher).performClick();
        Intent next = shadowOf(ask).getNextStartedActivity();
        assertEquals(FindExpertActivity.class.getName(), next.getComponent().getClassName());
        FindExpertActivity experts = Robolectric.buildActivity(FindExpertActivity.class, next).setup().get();
        final ListView list = (ListView) experts.findViewById(R.id.lv_exper);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return list.getAdapter().getCount() > 0;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("刘医生", ((TextView) row.findViewById(R.id.tv_expert_name)).getText().toString());
        assertEquals("副主任医师  儿童心理科", ((TextView) row.findViewById(R.id.tv_expert_title)).getText().toString());
        assertEquals("咨询费用：50元", ((TextView) row.findViewById(R.id.tv_expert_cost)).getText().toString());
    }
}
