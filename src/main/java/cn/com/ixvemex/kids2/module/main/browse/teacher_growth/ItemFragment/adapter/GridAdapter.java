/*
 * Binds TeacherGrowth records to grid cells. Each cell shows a title, view, comment and like
 * counts, and a cover image. VideoTrainingFragment pairs this adapter with its two-column layout
 * and its shared dataList.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.teacher_growth.TeacherGrowth;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class GridAdapter extends BaseQuickAdapter<TeacherGrowth, BaseViewHolder> {
    /**
     * The Handler is created when the adapter is built, so it binds to that thread's Looper. Build
     * the adapter on the main thread. Covers are cached in memory and on disk and decoded as
     * RGB_565.
     */
    private final DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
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
            .handler(new Handler())
            .build();

    public GridAdapter(List<TeacherGrowth> data) {
        super(R.layout.item_teacher_growth_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TeacherGrowth item) {
        // The setText calls chain because each returns the holder. All four counts are taken from
        // the record as they are, with no formatting.
        baseViewHolder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_views, item.getViews())
                .setText(R.id.tv_comment_count, item.getComment_count())
                .setText(R.id.tv_zan_count, item.getZan_count());

        ImageView iv = baseViewHolder.getView(R.id.iv_cover);
        // ImageLoader.getInstance() needs the library to have been initialised first. The cover
        // URL comes from the record unchanged.
        ImageLoader.getInstance().displayImage(item.getCover(), iv, displayImageOptions);

    }
}
