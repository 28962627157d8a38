package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.BaseApplication;
import cn.com.ixvemex.kids.fragment.Blackboard;
import cn.com.ixvemex.kids.fragment.BlackboardTest;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import kidsserver.Boards;
import kidsserver.KidsServer;
import net.bravatra.library.entity.BlackboardInfoNEW;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PublishBlackboardTest {

    @Test
    public void publishesTextPhotosAndMentionsToTheClassBoard() throws Exception {
        final KidsServer server = TestServer.start();
        server.getStore().reset();
        assertNull(TestServer.login("13800000001", "teach123"));
        // as Main's publish menu starts it
        Intent toPublish = new Intent(BaseApplication.getAppContext(), PublishBlackboard.class);
        toPublish.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PublishBlackboard publish = Robolectric.buildActivity(PublishBlackboard.class, toPublish).setup().get();
        ((EditText) publish.findViewById(R.id.message)).setText("明天穿运动鞋");

        // @ a parent picked in the address book
        publish.findViewById(R.id.at).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(AddressBook.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("isAtAddress", false));
        final ListView book = ((PullToRefreshListView) Robolectric.buildActivity(AddressBook.class, pick.intent).setup().get()
                .findViewById(R.id.listView)).getRefreshableView();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return book.getAdapter().getCount() > 4;
            }
        });
        book.performItemClick(book.getAdapter().getView(4, null, book), 4, 0);
        Activity picker = (Activity) book.getContext();
        shadowOf(publish).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("@小明的妈妈 明天穿运动鞋", ((EditText) publish.findViewById(R.id.message)).getText().toString());

        // a photo from the album, uploaded
        File photo = File.createTempFile("board", ".png");
        photo.delete();
        Files.copy(new File("stubs/server/files/board2.png").toPath(), photo.toPath());
        publish.findViewById(R.id.photo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_photo).performClick();
        Intent toGallery = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(GalleryFolder.class.getName(), toGallery.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getAbsolutePath());
        shadowOf(publish).receiveResult(toGallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));
        final ViewGroup photos = (ViewGroup) publish.findViewById(R.id.imageLayer);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return photos.getChildCount() == 1 && photos.getChildAt(0).findViewById(R.id.iv_thumbnail).getVisibility() == View.GONE;
            }
        });

        publish.findViewById(R.id.right).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return publish.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        // listed on the class board, as Main refreshes it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Blackboard()).commitNow();
        final ListView list = ((PullToRefreshListView) host.findViewById(R.id.listView)).getRefreshableView();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return BlackboardTest.row(list, "@小明的妈妈 明天穿运动鞋") != null;
            }
        });
        View row = BlackboardTest.row(list, "@小明的妈妈 明天穿运动鞋");
        assertEquals(View.VISIBLE, row.findViewById(R.id.vp_bigImageView).getVisibility());
        JSONObject stored = Boards.post(server.getStore(), ((BlackboardInfoNEW) list.getAdapter().getItem(list.getHeaderViewsCount())).getBoard_id());
        assertEquals("@小明的妈妈 明天穿运动鞋", stored.getString("content"));
        assertEquals("[\"102\"]", stored.getJSONArray("lift").toJSONString());
        assertEquals("11", stored.getString("class_id"));
        assertEquals(1, stored.getJSONArray("mg_url").size());
        assertTrue(stored.getJSONArray("mg_url").getString(0).startsWith(server.getBaseURL() + "files/upload/"));
        server.getStore().reset();
    }

    @Test
    public void nothingIsSentWithoutTextOrPhotos() throws Exception {
        KidsServer server = TestServer.start();
        assertNull(TestServer.login("13800000001", "teach123"));
        PublishBlackboard publish = Robolectric.buildActivity(PublishBlackboard.class,
                new Intent(BaseApplication.getAppContext(), PublishBlackboard.class)).setup().get();
        publish.findViewById(R.id.right).performClick();
        TestServer.idleUntil(TestServer.quiet(300));
        assertTrue(!server.getCalls().contains("service/setboard.php"));
        assertTrue(!publish.isFinishing());
    }
}
