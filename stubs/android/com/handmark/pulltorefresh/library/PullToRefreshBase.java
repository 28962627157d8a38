/*
 * Replacement for the handmark pull-to-refresh library (not served by any registry): a vertical
 * layout holding the refreshable view. Dragging down at the list's start or up at its end, past a
 * threshold, calls the refresh listener; onRefreshComplete ends the refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final FrameLayout mFrame;
    /** Shown above the content while a pull-down refresh runs. */
    protected final TextView mHeaderLabel;
    /** Shown below the content while a pull-up refresh runs. */
    private final TextView mFooterLabel;
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mStartReady, mEndReady;
    private final int mThreshold;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mThreshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        mHeaderLabel = newLabel(context, "正在刷新...");
        mFooterLabel = newLabel(context, "正在加载...");
        mFrame = new FrameLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mFrame.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 20, 0, 20);
        label.setVisibility(View.GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** The label view shown at the start (pull-down) or end (pull-up) while refreshing. */
    public View getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return includeStart ? mHeaderLabel : mFooterLabel;
    }

    /** Puts the view in the frame over the list; the list shows it while its adapter is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyView.getParent() == null) {
            mFrame.addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mRefreshableView instanceof AdapterView) {
            ((AdapterView<?>) mRefreshableView).setEmptyView(emptyView);
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLabel.setVisibility(View.GONE);
        mFooterLabel.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mStartReady = isReadyForPullStart();
                mEndReady = isReadyForPullEnd();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                if (!mRefreshing && mListener != null) {
                    if (dy > mThreshold && mStartReady && mMode.showStart()) {
                        mRefreshing = true;
                        mHeaderLabel.setVisibility(View.VISIBLE);
                        mListener.onPullDownToRefresh(this);
                    } else if (-dy > mThreshold && mEndReady && mMode.showEnd()) {
                        mRefreshing = true;
                        mFooterLabel.setVisibility(View.VISIBLE);
                        mListener.onPullUpToRefresh(this);
                    }
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private boolean isReadyForPullStart() {
        if (!(mRefreshableView instanceof AbsListView)) {
            return true;
        }
        AbsListView list = (AbsListView) mRefreshableView;
        if (list.getChildCount() == 0 || list.getVisibility() != View.VISIBLE) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    private boolean isReadyForPullEnd() {
        if (!(mRefreshableView instanceof AbsListView)) {
            return true;
        }
        AbsListView list = (AbsListView) mRefreshableView;
        if (list.getChildCount() == 0 || list.getVisibility() != View.VISIBLE) {
            return true;
        }
        int last = list.getChildCount() - 1;
        return list.getLastVisiblePosition() >= list.getCount() - 1
                && list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
