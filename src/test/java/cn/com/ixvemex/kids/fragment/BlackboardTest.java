package cn.com.ixvemex.kids.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.ui.BlackboardDetails;
import cn.com.ixvemex.kids.ui.WebActivity;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kidsserver.Boards;
import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlackboardTest {

    /** The row view of the post whose text is content, or null. */
    public static View row(ListView list, String content) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (content.equals(((TextView) view.findViewById(R.id.tv_content)).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void waitFor(final ListView list, final String content, final int id, final String text) throws Exception {
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                View row = row(list, content);
                return text == null ? row == null : row != null && text.equals(text(row, id));
            }
        });
    }

    @Test
    public void listsTheClassLikesSharesSavesDeletesAndOpensAPost() throws Exception {
        final KidsServer server = TestServer.start();
        assertNull(TestServer.login("13800000002", "parent123"));
        Map<String, String> post = new HashMap<String, String>();
        post.put("user_id", "102");
        post.put("title", "小明的画");
        post.put("content", "小明的画");
        post.put("f_name", "黑板报");
        post.put("accessory", server.getBaseURL() + "files/board1.png");
        final String id = ((JSONObject) server.getStore().call("service/setboard.php", post)).getString("board_id");

        // The tab as Main shows it: in the main screen's fragment container.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Blackboard()).commitNow();
        final ListView list = ((PullToRefreshListView) host.findViewById(R.id.listView)).getRefreshableView();
        waitFor(list, "小明的画", R.id.tv_share, "分享");
        assertEquals("王老师", text(row(list, "周五下午三点开家长会"), R.id.tv_user_name));
        assertEquals(View.GONE, row(list, "周五下午三点开家长会").findViewById(R.id.tv_delete).getVisibility());

        // like and unlike a teacher's post
        row(list, "周五下午三点开家长会").findViewById(R.id.tv_praise).performClick();
        waitFor(list, "周五下午三点开家长会", R.id.tv_praise, "1");
        assertEquals("小明妈妈赞过！", text(row(list, "周五下午三点开家长会"), R.id.tv_showPraiseUser));
        assertTrue(Boards.post(server.getStore(), "303").getJSONArray("zan").contains("102"));
        row(list, "周五下午三点开家长会").findViewById(R.id.tv_praise).performClick();
        waitFor(list, "周五下午三点开家长会", R.id.tv_praise, "赞TA");
        assertFalse(Boards.post(server.getStore(), "303").getJSONArray("zan").contains("102"));

        // share one's own post
        row(list, "小明的画").findViewById(R.id.tv_share).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(list, "小明的画", R.id.tv_share, "1");
        TestServer.idleUntil(TestServer.quiet(300));
        assertEquals("1", Boards.post(server.getStore(), id).getString("share_count"));

        // save its photo, once the image loader has it, on a phone with its card in
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final String photo = server.getBaseURL() + "files/board1.png";
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                File file = ImageLoader.getInstance().getDiskCache().get(photo);
                return file != null && file.exists();
            }
        });
        // a copy that can't be written is not reported saved
        File taken = new File(Environment.getExternalStorageDirectory(), host.getString(R.string.dir_name) + File.separator + ImageLoader.getInstance().getDiskCache().get(photo).getName() + ".png");
        assertTrue(taken.mkdirs());
        row(list, "小明的画").findViewById(R.id.tv_download).performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertTrue(taken.delete());
        row(list, "小明的画").findViewById(R.id.tv_download).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("保存成功: "));
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("保存成功: ".length())).isFile());

        // a post opens its details
        row(list, "周五下午三点开家长会").findViewById(R.id.tv_content).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(BlackboardDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("303", details.getStringExtra("id"));

        // the banner opens its page
        host.findViewById(R.id.entrance).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.getBaseURL() + "files/active1.html", web.getStringExtra("active_url"));

        // delete one's own post
        row(list, "小明的画").findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(list, "小明的画", R.id.tv_content, null);
        assertNull(row(list, "小明的画"));
        assertNull(Boards.post(server.getStore(), id));
    }
}
