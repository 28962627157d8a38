package cn.com.ixvemex.kids2.module.main.kankan.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerActivityTest {

    private static String text(PhotoViewerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap on the title bar, after the last one has settled (ButterKnife lets one click through a frame). */
    private static void click(PhotoViewerActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    @Test
    public void theChosenPhotosAreSavedToTheAlbum() throws Exception {
        KidsServer server = TestServer.start();
        String base = server.getBaseURL() + "files/";
        Intent intent = new Intent().putStringArrayListExtra("dataList",
                new ArrayList<String>(Arrays.asList(base + "board1.png", base + "board2.png", base + "diary1.png")));
        intent.setClassName("cn.com.ixvemex.kids", PhotoViewerActivity.class.getName());
        final PhotoViewerActivity activity = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
        assertEquals("共(3)张", text(activity, R.id.tv_title));

        click(activity, R.id.tv_select);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_save).getVisibility());
        click(activity, R.id.tv_save);
        assertEquals("请选择图片~", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageView).performClick();
        assertEquals("共(2/3)张", text(activity, R.id.tv_title));

        final File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kids");
        click(activity, R.id.tv_save);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return activity.findViewById(R.id.tv_save).getVisibility() == View.GONE
                        && album.list() != null && album.list().length == 2;
            }
        });
        // Both photos are in the album, and the screen is back to browsing.
        assertEquals(2, album.list().length);
        for (File photo : album.listFiles()) {
            assertTrue(photo.length() > 0);
        }
        assertEquals("共(3)张", text(activity, R.id.tv_title));
        assertEquals("选择", text(activity, R.id.tv_select));
    }
}
