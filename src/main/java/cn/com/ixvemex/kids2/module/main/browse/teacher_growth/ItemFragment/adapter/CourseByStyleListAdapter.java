/*
 * Binds CourseByStyle records to rows of the teacher-growth list layout. Each row gets a title,
 * view and comment counts, and a date shown relative to now. The date is converted from a
 * seconds-based timestamp before formatting.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.adapter;

import android.graphics.Bitmap;
import android.os.Handler;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.teacher_growth.CourseByStyle;
import cn.com.ixvemex.kids2.utilis.RelativeDateFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Date;
import java.util.List;

public class CourseByStyleListAdapter extends BaseQuickAdapter<CourseByStyle, BaseViewHolder> {
    /**
     * The Handler is created when the adapter is built, so it binds to that thread's Looper. The
     * adapter should therefore be constructed on the main thread.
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
            .displayer(new RoundedBitmapDisplayer(7))
            .handler(new Handler())
            .build();

    public CourseByStyleListAdapter(List<CourseByStyle> data) {
        super(R.layout.item_teacher_growth_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CourseByStyle item) {
        // addtime is in seconds
        Date date = new Date(Long.parseLong(item.getAddtime() != null && !item.getAddtime().equals("") ? item.getAddtime() : "0") * 1000);

        baseViewHolder
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_date, RelativeDateFormat.format(date))
                .setText(R.id.tv_views, item.getViews())
                .setText(R.id.tv_comment_count, item.getComment_count());

    }
}
