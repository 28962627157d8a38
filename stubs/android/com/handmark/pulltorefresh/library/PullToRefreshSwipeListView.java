/*
 * Replacement for the handmark pull-to-refresh library (not served by any registry): a
 * SwipeListView that refreshes by pulling. Its list has one header row (the refresh label), so
 * item positions count from 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeListView> {

    public PullToRefreshSwipeListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeListView list = new SwipeListView(context);
        PullToRefreshListView.addLabelHeader(list, mHeaderLabel);
        return list;
    }
}
