package cn.com.ixvemex.kids2.module.main.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids2.R;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;

import kidsserver.Finds;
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
public class PublishFaxianActivityTest {
    /** The gallery's pictures: a content address gives the file's path, as MediaStore does. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private KidsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login("13800000002", "parent123");
        File picture = File.createTempFile("photo", ".png");
        Files.copy(new File("stubs/server/files/board2.png").toPath(), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Gallery.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aFindIsPublishedWithAPhotoInTheChosenCategory() throws Exception {
        // As the browse page opens it, with the category shown there (问问).
        Intent intent = new Intent().putExtra("id", "2");
        intent.setClassName("cn.com.ixvemex.kids", PublishFaxianActivity.class.getName());
        final PublishFaxianActivity activity = Robolectric.buildActivity(PublishFaxianActivity.class, intent).setup().get();
        final AppCompatSpinner spinner = (AppCompatSpinner) activity.findViewById(R.id.spinner);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return spinner.getAdapter().getCount() > 0;
            }
        });
        assertEquals(1, spinner.getSelectedItemPosition());
        View editor = activity.findViewById(R.id.postEditor);
        EditText title = (EditText) editor.findViewWithTag("title");
        final EditText content = (EditText) editor.findViewWithTag("content");
        assertEquals("编辑标题", title.getHint().toString());

        // The user picks a photo from the gallery; it is uploaded and shown by its address on the server.
        activity.onContextItemSelected(new RoboMenuItem(0));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return content.getText().toString().contains("class=\"uploaded\"");
            }
        });
        String url = content.getText().toString().replaceAll("(?s).*src=\"([^\"]*)\".*", "$1");
        assertTrue(url, url.startsWith(server.getBaseURL() + "files/upload/"));

        title.setText("入园");
        activity.findViewById(R.id.nav_iv_right).performClick();
        assertEquals("标题不能少于5个字", ShadowToast.getTextOfLatestToast());
        title.setText("宝宝第一次自己吃饭");
        content.getText().insert(0, "<p>今天宝宝第一次自己拿勺子吃完了一碗饭。</p>");
        activity.findViewById(R.id.nav_iv_right).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return activity.isFinishing();
            }
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject find = Finds.of(server.getStore(), "title", "宝宝第一次自己吃饭");
        assertEquals("2", find.getString("catid"));
        assertEquals("102", find.getString("user_id"));
        assertEquals(content.getText().toString(), find.getString("content"));
        assertEquals(url, find.getJSONArray("imgs").getString(0));
    }

    @Test
    public void tooShortOrWithoutAPhotoNothingIsPublished() throws Exception {
        Intent intent = new Intent().putExtra("id", "1");
        intent.setClassName("cn.com.ixvemex.kids", PublishFaxianActivity.class.getName());
        final PublishFaxianActivity activity = Robolectric.buildActivity(PublishFaxianActivity.class, intent).setup().get();
        View editor = activity.findViewById(R.id.postEditor);
        ((EditText) editor.findViewWithTag("title")).setText("没有图片的发现");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            text.append("一二三四五六七八九十");
        }
        EditText content = (EditText) editor.findViewWithTag("content");
        content.setText(text.substring(0, 79));
        activity.findViewById(R.id.nav_iv_right).performClick();
        assertEquals("内容不能少于80个字", ShadowToast.getTextOfLatestToast());
        content.setText(text);
        activity.findViewById(R.id.nav_iv_right).performClick();
        assertEquals("最少上传一张图片", ShadowToast.getTextOfLatestToast());
        TestServer.idleUntil(TestServer.quiet(300));
        assertTrue(!activity.isFinishing());
        assertNull(Finds.of(server.getStore(), "title", "没有图片的发现"));
    }
}
