/*
 * Stand-in for the ExpandTab drop-down menu library (com.warmtel.expandtab, not served by any
 * registry): a small replacement with only the members the app calls.
 */
package com.warmtel.expandtab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs; a tap on a tab drops its list down below the row, a second tap or a choice
 * closes it, and the tab then shows the chosen text.
 */
public class ExpandPopTabView extends LinearLayout {
    private final List<TextView> tabs = new ArrayList<TextView>();
    private final List<View> popViews = new ArrayList<View>();
    private PopupWindow popupWindow;
    private int shownIndex = -1;

    public ExpandPopTabView(Context context) {
        this(context, null);
    }

    public ExpandPopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    /** Adds a tab showing text whose drop-down is popView. */
    public void addItemToExpandTab(String text, View popView) {
        final int index = tabs.size();
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(Color.DKGRAY);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        tab.setPadding(0, padding, 0, padding);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(index);
            }
        });
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tabs.add(tab);
        popViews.add(popView);
    }

    private void toggle(int index) {
        boolean wasShown = shownIndex == index;
        onExpandPopView();
        if (wasShown) {
            return;
        }
        popupWindow = new PopupWindow(popViews.get(index), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this);
        shownIndex = index;
    }

    /** Closes the open drop-down, if any. */
    public void onExpandPopView() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        shownIndex = -1;
    }

    /** A choice in popView: its tab shows text, and the drop-down closes. */
    void onSelected(View popView, String text) {
        int index = popViews.indexOf(popView);
        if (index >= 0) {
            tabs.get(index).setText(text);
        }
        onExpandPopView();
    }
}
