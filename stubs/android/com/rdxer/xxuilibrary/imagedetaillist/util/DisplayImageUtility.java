/*
 * Stand-in for the rdxer xxuilibrary (not served by any registry): display options for round
 * avatars in Universal Image Loader.
 */
package com.rdxer.xxuilibrary.imagedetaillist.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class DisplayImageUtility {
    private static DisplayImageOptions avatorOptions;

    public static DisplayImageOptions getAvatorOptions() {
        if (avatorOptions == null) {
            avatorOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer(0xFFFFFFFF, 2))
                    .build();
        }
        return avatorOptions;
    }
}
