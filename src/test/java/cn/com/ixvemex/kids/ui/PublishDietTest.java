package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import kidsserver.KidsServer;
import kidsserver.Meals;

import net.bravatra.library.entity.DailyDietInfo;
import net.bravatra.library.utils.ImageUtils;
import net.bravatra.library.view.SharingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishDietTest {
    private static String[] photos = new String[0];

    /** The device's media store: the photos the test put on the device; a file it scans gets a content address. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String photo : photos) {
                cursor.addRow(new Object[]{photo});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    private static File photo(String folder, String name, String seedFile) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), folder + "/" + name);
        file.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/files/" + seedFile).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Opens PublishDiet as DailyDiet does for a teacher, and the photo menu on it. */
    private PublishDiet openAsTeacher(DailyDiet[] list) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        list[0] = Robolectric.buildActivity(DailyDiet.class, new Intent(RuntimeEnvironment.getApplication(), DailyDiet.class)).setup().get();
        list[0].findViewById(R.id.right).performClick();
        Intent intent = shadowOf(list[0]).getNextStartedActivity();
        assertEquals(PublishDiet.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PublishDiet.class, intent).setup().get();
    }

    private static void idleUntilUploaded(final KidsServer server, final int uploads) throws InterruptedException {
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                int n = 0;
                for (String call : server.getCalls()) {
                    n += "service/uploadingimg.php".equals(call) ? 1 : 0;
                }
                return n >= uploads;
            }
        });
        TestServer.idleUntil(TestServer.quiet(500));
    }

    @Test
    public void publishesAMealWithPhotosChosenInTheGalleryToTheChosenClass() throws Exception {
        KidsServer server = TestServer.start();
        TestServer.login("13800000001", "teach123");
        photos = new String[]{photo("Camera", "a.png", "meal1.png").getPath(), photo("Camera", "b.png", "meal2.png").getPath(),
                photo("Screenshots", "c.png", "meal1.png").getPath()};
        DailyDiet[] list = new DailyDiet[1];
        PublishDiet publish = openAsTeacher(list);

        // An empty meal is refused before anything is sent.
        ((EditText) publish.findViewById(R.id.message)).setText("周三：红豆粥、花卷、西兰花");
        publish.findViewById(R.id.right).performClick();
        assertEquals("食谱和图片不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(publish).getNextStartedActivity());

        publish.findViewById(R.id.add_photo).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pick_photo).performClick();
        Intent toFolders = shadowOf(publish).getNextStartedActivity();
        GalleryFolder folders = Robolectric.buildActivity(GalleryFolder.class, toFolders).setup().get();
        ListView folderList = (ListView) folders.findViewById(R.id.listView);
        assertEquals(2, folderList.getAdapter().getCount());
        shadowOf(folderList).performItemClick(0);
        Intent toGrid = shadowOf(folders).getNextStartedActivity();
        GalleryList grid = Robolectric.buildActivity(GalleryList.class, toGrid).setup().get();
        GridView cells = (GridView) grid.findViewById(R.id.gridView);
        assertEquals(2, cells.getAdapter().getCount());
        shadowOf(cells).performItemClick(0);
        shadowOf(cells).performItemClick(1);
        assertEquals("已选择2张", ((TextView) grid.findViewById(R.id.title)).getText().toString());
        grid.findViewById(R.id.right).performClick();
        shadowOf(folders).receiveResult(toGrid, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertTrue(folders.isFinishing());
        shadowOf(publish).receiveResult(toFolders, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        idleUntilUploaded(server, 2);
        assertEquals(3, ((SharingLayout) publish.findViewById(R.id.imageLayer)).getChildCount());

        publish.findViewById(R.id.right).performClick();
        Intent toClasses = shadowOf(publish).getNextStartedActivity();
        final SelectClass classes = Robolectric.buildActivity(SelectClass.class, toClasses).setup().get();
        final ListView classList = (ListView) classes.findViewById(R.id.classList);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return classList.getAdapter().getCount() > 0;
            }
        });
        // the teacher's own class comes checked
        classes.findViewById(R.id.right).performClick();
        int meals = Meals.meals(server.getStore()).size();
        shadowOf(publish).receiveResult(toClasses, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        TestServer.idleUntil(TestServer.quiet(1000));
        assertTrue(publish.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        List<JSONObject> stored = Meals.meals(server.getStore());
        assertEquals(meals + 1, stored.size());
        JSONObject meal = stored.get(stored.size() - 1);
        assertEquals("周三：红豆粥、花卷、西兰花", meal.getString("content"));
        assertEquals("[\"11\"]", meal.getJSONArray("class_ids").toJSONString());
        assertEquals(2, meal.getJSONArray("mg_url").size());
        assertTrue(meal.getJSONArray("mg_url").getString(0).startsWith(server.getBaseURL() + "files/upload/"));

        list[0].onActivityResult(1, Activity.RESULT_OK, null);
        TestServer.idleUntil(TestServer.quiet(1000));
        assertEquals(meal.getString("board_id"), ((DailyDietInfo) list[0].mAdapter.getItem(0)).getPid());
    }

    @Test
    public void aPhotoThatCannotBeUploadedIsNotPublished() throws Exception {
        KidsServer server = TestServer.start();
        TestServer.login("13800000001", "teach123");
        DailyDiet[] list = new DailyDiet[1];
        PublishDiet publish = openAsTeacher(list);
        ((EditText) publish.findViewById(R.id.message)).setText("周四：馄饨");
        // The network goes away.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        publish.findViewById(R.id.add_photo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(publish).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app saves the photo where it was asked to.
        Files.copy(new File("stubs/server/files/meal2.png").toPath(), new File(ImageUtils.imageUriFromCamera.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return "无网络".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());

        publish.findViewById(R.id.right).performClick();
        assertEquals("食谱和图片不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(publish).getNextStartedActivity());
        assertFalse(server.getCalls().contains("service/uploadingimg.php"));
    }
}
