/*
 * Stand-in for the rdxer xxuilibrary (not served by any registry): gives a pull-to-refresh
 * spinner its colours and places it below the title bar.
 */
package com.rdxer.xxuilibrary.imagedetaillist.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutUtils {

    public static void init(Context context, SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        float density = context.getResources().getDisplayMetrics().density;
        swipeRefreshLayout.setProgressViewOffset(false, (int) (10 * density), (int) (75 * density));
    }
}
