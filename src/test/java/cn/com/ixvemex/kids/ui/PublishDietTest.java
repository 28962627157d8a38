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
