/*
 * Replacement for the swipe list of the handmark pull-to-refresh library (not served by any
 * registry): a ListView whose rows are wider than the list by a right part of getRightViewWidth();
 * swiping a row to the left scrolls it open to show that part, swiping right or resetItems closes it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeListView extends ListView {
    private int mRightViewWidth;
    private final int mSlop;
    private float mDownX, mDownY;
    private View mDownRow;
    private View mOpenedRow;
    private boolean mSwiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRightViewWidth(int width) {
        mRightViewWidth = width;
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    /** Closes the opened row, if any. */
    public void resetItems() {
        if (mOpenedRow != null) {
            mOpenedRow.scrollTo(0, 0);
            mOpenedRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            int position = pointToPosition((int) mDownX, (int) mDownY);
            mDownRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            mSwiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mSwiping || isHorizontalSwipe(ev)) {
                    mSwiping = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSwiping || isHorizontalSwipe(ev)) {
                    mSwiping = false;
                    float dx = ev.getX() - mDownX;
                    if (dx < 0 && mDownRow != null) {
                        if (mOpenedRow != mDownRow) {
                            resetItems();
                        }
                        mDownRow.scrollTo(mRightViewWidth, 0);
                        mOpenedRow = mDownRow;
                    } else {
                        resetItems();
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        return mRightViewWidth > 0 && dx > mSlop && dx > dy;
    }
}
