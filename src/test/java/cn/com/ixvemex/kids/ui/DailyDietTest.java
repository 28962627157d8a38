package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.adapter.DailyDietAdapter;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import kidsserver.KidsServer;
import kidsserver.Boards;

import net.bravatra.library.entity.DailyDietInfo;
import net.bravatra.library.view.ADGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyDietTest {

    @Test
    public void listsTheClassMealsAndOpeningOneShowsItAndCountsAView() throws Exception {
        final KidsServer server = TestServer.start();
        TestServer.login("13800000002", "parent123");
        DailyDiet diet = Robolectric.buildActivity(DailyDiet.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyDiet.class)).setup().get();
        final ListView list = ((PullToRefreshListView) diet.findViewById(R.id.listView)).getRefreshableView();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return list.getAdapter().getCount() > 1;
            }
        });
        assertEquals(View.GONE, diet.findViewById(R.id.right).getVisibility());
        DailyDietAdapter adapter = diet.mAdapter;
        List<String> pids = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            pids.add(((DailyDietInfo) adapter.getItem(i)).getPid());
        }
        assertTrue(pids.contains("351") && pids.contains("352"));
        assertFalse(pids.contains("353"));
        int row = pids.indexOf("351");
        DailyDietInfo meal = (DailyDietInfo) adapter.getItem(row);
        assertEquals("周一：小米粥、鸡蛋、青菜包子", meal.getTitle());

        final JSONObject stored = Boards.post(server.getStore(), "351");
        final int views = stored.getIntValue("views");
        View item = adapter.getView(row, null, list);
        assertEquals(String.valueOf(views), ((TextView) item.findViewById(R.id.tv_viewsCount)).getText().toString());
        item.findViewById(R.id.image2).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return stored.getIntValue("views") > views;
            }
        });
        assertEquals(views + 1, stored.getIntValue("views"));

        Intent open = shadowOf(diet).getNextStartedActivity();
        assertEquals(DietDetails.class.getName(), open.getComponent().getClassName());
        DietDetails details = Robolectric.buildActivity(DietDetails.class, open).setup().get();
        assertEquals(meal.getContent(), ((TextView) details.findViewById(R.id.name)).getText().toString());
        ADGallery gallery = (ADGallery) details.findViewById(R.id.ADGallery);
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals("2/2", ((TextView) details.findViewById(R.id.title)).getText().toString());
    }
}
