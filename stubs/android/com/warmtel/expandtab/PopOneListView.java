/*
 * Stand-in for the ExpandTab drop-down menu library (com.warmtel.expandtab, not served by any
 * registry): a small replacement with only the members the app calls.
 */
package com.warmtel.expandtab;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-level drop-down list: a tap on an entry hands its key and text to the listener.
 */
public class PopOneListView extends LinearLayout {
    public interface OnSelectListener {
        void getValue(String key, String value);
    }

    private final ListView listView;
    private String defaultValue;

    public PopOneListView(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setBackgroundColor(Color.WHITE);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The entry whose text is value starts out checked. */
    public void setDefaultSelectByValue(String value) {
        defaultValue = value;
    }

    public void setCallBackAndData(final List<KeyValueBean> lists, final ExpandPopTabView expandTabView, final OnSelectListener listener) {
        List<String> texts = new ArrayList<String>();
        for (KeyValueBean bean : lists) {
            texts.add(bean.getValue());
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, texts));
        int checked = texts.indexOf(defaultValue);
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeyValueBean bean = lists.get(position);
                expandTabView.onSelected(PopOneListView.this, bean.getValue());
                listener.getValue(bean.getKey(), bean.getValue());
            }
        });
    }
}
