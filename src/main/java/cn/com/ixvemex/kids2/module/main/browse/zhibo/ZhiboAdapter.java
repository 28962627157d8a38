/*
 * Binds each Zhibo item to an item_zhibo row, filling the title, a ¥-prefixed price and a state
 * text from ZhiboProxy.state over the start and end times, and loading the cover image through
 * Universal Image Loader with one set of display options shared by every row.
 */
package cn.com.ixvemex.kids2.module.main.browse.zhibo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.Zhibo;
import cn.com.ixvemex.kids2.model.ZhiboProxy;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ZhiboAdapter extends BaseQuickAdapter<Zhibo, BaseViewHolder> {

    private final DisplayImageOptions displayImageOptions;

    public ZhiboAdapter(List<Zhibo> data) {
        super(R.layout.item_zhibo, data);
        // Built once per adapter: default_img covers loading, failure and empty URIs, images are
        // cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel) with power-of-two
        // downsampling, and drawn with rounded corners of radius 7.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .resetViewBeforeLoading(true)
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(7))
                .handler(new Handler())
                .build();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Zhibo zhibo) {
        baseViewHolder
                .setText(R.id.tv_title, zhibo.getTitle())
                .setText(R.id.tv_price, "¥" + zhibo.getPrice())
                .setText(R.id.tv_state, ZhiboProxy.state(zhibo.getStarttime(), zhibo.getEndtime()));
        ImageView iv = baseViewHolder.getView(R.id.iv_cover);
        // resetViewBeforeLoading clears a recycled ImageView first, so a row never briefly shows
        // the cover of the item it held before.
        ImageLoader.getInstance().displayImage(zhibo.getCover(), iv, displayImageOptions);
    }
}
