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
 * A two-level drop-down: parents on the left, the tapped parent's children on the right. A parent
 * without children is chosen by itself (the child key is then empty); otherwise a child is.
 */
public class PopTwoListView extends LinearLayout {
    public interface OnSelectListener {
        void getValue(String showText, String parentKey, String childrenKey);
    }

    private final ListView parentView;
    private final ListView childView;
    private String defaultParent;
    private String defaultChild;

    public PopTwoListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        parentView = new ListView(context);
        childView = new ListView(context);
        parentView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        childView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        parentView.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        childView.setBackgroundColor(Color.WHITE);
        addView(parentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(childView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** The parent and child whose texts are these start out checked. */
    public void setDefaultSelectByValue(String parentValue, String childValue) {
        defaultParent = parentValue;
        defaultChild = childValue;
    }

    public void setCallBackAndData(final ExpandPopTabView expandTabView, final List<KeyValueBean> parentLists,
                                   final List<ArrayList<KeyValueBean>> childrenListLists, final OnSelectListener listener) {
        parentView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, texts(parentLists)));
        int checked = texts(parentLists).indexOf(defaultParent);
        if (checked >= 0) {
            parentView.setItemChecked(checked, true);
            showChildren(childrenListLists.get(checked), defaultChild);
        }
        parentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeyValueBean parentBean = parentLists.get(position);
                List<KeyValueBean> children = childrenListLists.get(position);
                showChildren(children, null);
                if (children.isEmpty()) {
                    expandTabView.onSelected(PopTwoListView.this, parentBean.getValue());
                    listener.getValue(parentBean.getValue(), parentBean.getKey(), "");
                }
            }
        });
        childView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int parentPosition = parentView.getCheckedItemPosition();
                KeyValueBean parentBean = parentLists.get(parentPosition);
                KeyValueBean child = childrenListLists.get(parentPosition).get(position);
                expandTabView.onSelected(PopTwoListView.this, child.getValue());
                listener.getValue(child.getValue(), parentBean.getKey(), child.getKey());
            }
        });
    }

    private void showChildren(List<KeyValueBean> children, String checkedValue) {
        childView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, texts(children)));
        int checked = texts(children).indexOf(checkedValue);
        if (checked >= 0) {
            childView.setItemChecked(checked, true);
        }
    }

    private static List<String> texts(List<KeyValueBean> beans) {
        List<String> texts = new ArrayList<String>();
        for (KeyValueBean bean : beans) {
            texts.add(bean.getValue());
        }
        return texts;
    }
}
