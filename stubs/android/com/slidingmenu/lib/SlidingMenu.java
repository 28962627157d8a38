/*
 * Replacement for the SlidingMenu library (not served by Maven Central): a layout holding the content
 * above and a menu behind it on the left; showing the menu slides the content aside by the menu's width.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;

    private final FrameLayout behind;
    private final FrameLayout above;
    private int behindWidth = -1;
    private float fadeDegree;
    private int touchModeAbove;
    private int mode;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(View.GONE);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getAbove() {
        return above;
    }

    public FrameLayout getBehind() {
        return behind;
    }

    /** The menu is as wide as the screen less this offset. */
    public void setBehindOffsetRes(int resId) {
        setBehindWidth(getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(resId));
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        behind.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isMenuShowing() {
        return behind.getVisibility() == View.VISIBLE;
    }

    public void toggle() {
        boolean show = !isMenuShowing();
        behind.setVisibility(show ? View.VISIBLE : View.GONE);
        above.setTranslationX(show && behindWidth > 0 ? behindWidth : 0);
    }
}
