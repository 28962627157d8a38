package cn.com.ixvemex.kids.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.BaseApplication;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kidsserver.Diaries;
import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BabyDiaryTest {
    private KidsServer server;

    private BabyDiary openDiary() throws Exception {
        server = TestServer.start();
        assertNull(TestServer.login("13800000002", "parent123"));
        BabyDiary diary = Robolectric.buildActivity(BabyDiary.class, new Intent(BaseApplication.getAppContext(), BabyDiary.class)).setup().get();
        final GridView grid = (GridView) diary.findViewById(R.id.gridView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return grid.getAdapter().getCount() > 0;
            }
        });
        return diary;
    }

    /** The grid cell whose milestone is title, or -1. */
    private static int cell(GridView grid, String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.title)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listsTheKidsDiaryAndShowsAnEntry() throws Exception {
        BabyDiary diary = openDiary();
        GridView grid = (GridView) diary.findViewById(R.id.gridView);
        int position = cell(grid, "第一天上幼儿园");
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        Intent intent = shadowOf(diary).getNextStartedActivity();
        assertEquals(DiaryDetails.class.getName(), intent.getComponent().getClassName());

        DiaryDetails details = Robolectric.buildActivity(DiaryDetails.class, intent).setup().get();
        assertEquals("第一天上幼儿园", ((TextView) details.findViewById(R.id.mtitle)).getText().toString());
        assertEquals("小明第一天上幼儿园，没有哭", ((TextView) details.findViewById(R.id.content)).getText().toString());
        assertEquals("105CM", ((TextView) details.findViewById(R.id.stature)).getText().toString());
        assertEquals("17.5KG", ((TextView) details.findViewById(R.id.weight)).getText().toString());
        assertEquals(2, ((AdapterView<?>) details.findViewById(R.id.ADGallery)).getAdapter().getCount());
    }

    /** Steps a picker of dialog_picker up by clicking its up button. */
    private static void up(Dialog dialog, int picker, int times) {
        for (int i = 0; i < times; i++) {
            ((ViewGroup) dialog.findViewById(picker)).getChildAt(0).performClick();
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void publishesAnEntryWithMilestoneDateHeightWeightAndPhoto() throws Exception {
        final BabyDiary diary = openDiary();
        diary.findViewById(R.id.right).performClick();
        Intent toPublish = shadowOf(diary).getNextStartedActivityForResult().intent;
        final PublishDiary publish = Robolectric.buildActivity(PublishDiary.class, toPublish).setup().get();

        publish.findViewById(R.id.milepost).performClick();
        Intent toMilepost = shadowOf(publish).getNextStartedActivityForResult().intent;
        Milepost milepost = Robolectric.buildActivity(Milepost.class, toMilepost).setup().get();
        ((ListView) milepost.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        shadowOf(publish).receiveResult(toMilepost, shadowOf(milepost).getResultCode(), shadowOf(milepost).getResultIntent());
        assertEquals("第一次笑", text(publish, R.id.milepostText));

        publish.findViewById(R.id.time).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return text(publish, R.id.timeText).length() > 0;
            }
        });
        assertEquals(today, text(publish, R.id.timeText));

        publish.findViewById(R.id.height).performClick();
        Dialog height = ShadowDialog.getLatestDialog();
        up(height, R.id.bai, 1);
        up(height, R.id.shi, 2);
        up(height, R.id.ge, 5);
        height.findViewById(R.id.confirm).performClick();
        assertEquals("125CM", text(publish, R.id.heightText));

        publish.findViewById(R.id.weight).performClick();
        Dialog weight = ShadowDialog.getLatestDialog();
        up(weight, R.id.bai, 1);
        up(weight, R.id.shi, 8);
        up(weight, R.id.ge, 3);
        weight.findViewById(R.id.confirm).performClick();
        assertEquals("18.3KG", text(publish, R.id.weightText));

        File photo = File.createTempFile("diary", ".png");
        photo.delete();
        Files.copy(new File("stubs/server/files/board2.png").toPath(), photo.toPath());
        publish.findViewById(R.id.add_photo).performClick();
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
                return photos.getChildCount() == 2 && photos.getChildAt(0).findViewById(R.id.iv_thumbnail).getVisibility() == android.view.View.GONE;
            }
        });

        ((EditText) publish.findViewById(R.id.message)).setText("小明会自己穿鞋了");
        publish.findViewById(R.id.right).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return publish.isFinishing();
            }
        });
        List<JSONObject> entries = Diaries.of(server.getStore(), "201");
        JSONObject entry = entries.get(entries.size() - 1);
        assertEquals("第一次笑", entry.getString("title"));
        assertEquals("小明会自己穿鞋了", entry.getString("content"));
        assertEquals("125", entry.getString("stature"));
        assertEquals("18.3", entry.getString("weight"));
        assertEquals(String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(today).getTime()), entry.getString("dateline"));
        assertEquals(1, entry.getJSONArray("img").size());
        assertTrue(entry.getJSONArray("img").getString(0).startsWith(server.getBaseURL() + "files/upload/"));

        shadowOf(diary).receiveResult(toPublish, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        final GridView grid = (GridView) diary.findViewById(R.id.gridView);
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return cell(grid, "第一次笑") >= 0;
            }
        });
        assertEquals(0, cell(grid, "第一次笑"));
    }

    @Test
    public void anEntryWithoutPhotosIsRefusedBeforeSending() throws Exception {
        server = TestServer.start();
        assertNull(TestServer.login("13800000002", "parent123"));
        PublishDiary publish = Robolectric.buildActivity(PublishDiary.class, new Intent(BaseApplication.getAppContext(), PublishDiary.class)).setup().get();
        ((EditText) publish.findViewById(R.id.message)).setText("今天很开心");
        publish.findViewById(R.id.right).performClick();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        TestServer.idleUntil(TestServer.quiet(300));
        assertFalse(server.getCalls().contains("service/setsonblog.php"));
        assertFalse(publish.isFinishing());
    }
}
