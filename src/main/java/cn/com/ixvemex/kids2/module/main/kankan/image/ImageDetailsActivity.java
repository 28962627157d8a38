/*
 * Subclasses the library image-detail screen unchanged, giving this package its own activity class
 * that PhotoViewerAdapter starts.
 */
package cn.com.ixvemex.kids2.module.main.kankan.image;

import android.os.Bundle;

public class ImageDetailsActivity extends com.rdxer.xxuilibrary.imagedetaillist.ImageDetailsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
