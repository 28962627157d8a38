/*
 * Binds each Data row of a list page to item_parent_data_item: five text fields plus a cover image
 * loaded through Universal Image Loader with shared display options. The adapter shows the list it
 * is given, which the list fragments keep as their dataList.
 */
package cn.com.ixvemex.kids2.module.main.browse.parent;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.parent.Data;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ParentListAdapter extends BaseQuickAdapter<Data, BaseViewHolder> {

    /**
     * One options object per adapter. The default image stands in while loading, on failure and
     * for an empty address. Images are cached in memory and on disk, downsampled by powers of two
     * and decoded as RGB_565, and the Handler ties callbacks to the thread that builds the
     * adapter.
     */
    private final DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_img)
            .showImageOnFail(R.drawable.default_img)
            .showImageForEmptyUri(R.drawable.default_img)
            .resetViewBeforeLoading(true)
            .delayBeforeLoading(0)
            .cacheInMemory(true) //默认为false, 此处设为true, 使用内存缓存
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // default
            .bitmapConfig(Bitmap.Config.RGB_565)
            .handler(new Handler()).build();

    public ParentListAdapter(List<Data> data) {
        super(R.layout.item_parent_data_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Data item) {
        // Each field goes straight to setText as the model returns it.
        baseViewHolder
                .setText(R.id.tv_person_message_title, item.getTitle())
                .setText(R.id.tv_person_collect_msg, item.getDesc())
                .setText(R.id.tv_look, item.getViews())
                .setText(R.id.tv_comment, item.getComment_count())
                .setText(R.id.tv_support, item.getZan_count());

        ImageView iv = baseViewHolder.getView(R.id.person_message_pic);
        // The view is reset before loading, so a recycled row does not keep the previous item's
        // cover.
        ImageLoader.getInstance().displayImage(item.getCover(), iv, displayImageOptions);
    }
}
