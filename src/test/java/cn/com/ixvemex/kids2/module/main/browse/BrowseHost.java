package cn.com.ixvemex.kids2.module.main.browse;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The browse tab's screens in a host activity, as MainActivity holds them, and the taps a user makes
 * on their lists and drop-downs.
 */
public class BrowseHost {

    /** An activity holding fragment in its content, as MainActivity adds its tabs. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "browse").commitNow();
        return activity;
    }

    /** A tap on the row at adapter position, as a finger makes it. */
    public static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Opens the tab-th drop-down of a filter bar and picks the entry at positions[0] of its first
     * list, then (a two-level drop-down) the entry at positions[1] of the second.
     */
    public static void choose(ViewGroup expandTabView, int tab, int... positions) {
        expandTabView.getChildAt(tab).performClick();
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        List<ListView> lists = new ArrayList<ListView>();
        find(WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]), lists);
        for (int i = 0; i < positions.length; i++) {
            lists.get(i).performItemClick(null, positions[i], positions[i]);
        }
    }

    private static void find(View view, List<ListView> lists) {
        if (view instanceof ListView) {
            lists.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** The text of view textId in each row the list shows that has one. */
    public static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
