/*
 * Binds CourseStyle records to grid cells, each showing a title and a cover image. Covers load
 * through the shared ImageLoader using the display options built once per adapter.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.teacher_growth.CourseStyle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class CourseStyleGridAdapter extends BaseQuickAdapter<CourseStyle, BaseViewHolder> {
    /**
     * default_img covers three cases: while a cover loads, when it fails, and when its URI is
     * empty. RGB_565 uses 2 bytes per pixel instead of 4, which lowers memory for the grid.
     * IN_SAMPLE_POWER_OF_2 downsamples by powers of two.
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

    public CourseStyleGridAdapter(List<CourseStyle> data) {
        super(R.layout.item_teacher_course_style_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CourseStyle item) {
        // The " >" suffix is appended as plain text. Example: "Art" shows as "Art >". A null title
        // would show as "null >".
        baseViewHolder.setText(R.id.tv_title, item.getTitle() + " >");

        ImageView iv = baseViewHolder.getView(R.id.iv_cover);
        // resetViewBeforeLoading clears a recycled ImageView first, so a reused cell does not
        // flash the previous item's cover.
        ImageLoader.getInstance().displayImage(item.getCover(), iv, displayImageOptions);

    }
}
