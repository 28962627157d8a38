/*
 * Replacement for the SlidingMenu library (not served by Maven Central): a FragmentActivity whose
 * window holds a SlidingMenu; setContentView fills the content above, setBehindContentView the menu.
 */
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        super.setContentView(slidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        slidingMenu.getAbove().removeAllViews();
        getLayoutInflater().inflate(layoutResID, slidingMenu.getAbove(), true);
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.getBehind().removeAllViews();
        getLayoutInflater().inflate(layoutResID, slidingMenu.getBehind(), true);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }
}
