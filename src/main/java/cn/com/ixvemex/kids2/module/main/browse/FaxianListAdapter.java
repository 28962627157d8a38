/*
 * Binds FaxianListInfo entries to item_faxian rows: the title, the HTML content with its embedded
 * images blanked, and, for any name other than 问问, the first image, the like icon and three
 * counters. The adapter keeps the list reference it is given, so getItemCount follows changes the
 * owner makes to that list. Clicks reach OnItemClickListener with the holder's position at click
 * time. A static helper renders a view into a bitmap.
 */
package cn.com.ixvemex.kids2.module.main.browse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids2.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FaxianListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FaxianListInfo> mDatas;
    private Context mContext;
    String name;

    DisplayImageOptions displayImageOptions;

    protected OnItemClickListener listener;


    public FaxianListAdapter(List<FaxianListInfo> datas, Context context,String name) {
        this.name = name;
        mDatas = datas;
        mContext = context;
        // All three placeholder cases show default_img. Images are cached in memory and on disk,
        // downsampled by powers of two, and decoded as RGB_565, which takes 2 bytes per pixel
        // instead of 4. They are drawn with rounded corners of radius 7, and the Handler is tied
        // to the looper of the thread that runs this constructor.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_faxian, parent, false);
        // onBindViewHolder casts each holder to this same BaikeAdapter type, so the two methods
        // must stay in step.
        return new BaikeAdapter.OriginViewHolder(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BaikeAdapter.OriginViewHolder h = (BaikeAdapter.OriginViewHolder) holder;
        // The position is read when the click happens, not captured at bind time, so rows that
        // shift afterward still report their current index. A listener set after a row is bound
        // takes effect only when that row is bound again.
        if(listener != null) {
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, h.getAdapterPosition());
                }
            });
        }

        FaxianListInfo info = mDatas.get(position);
        String title = info.getTitle();
        // Both branches set the text, so a recycled row never keeps a previous title.
        if(title!=null&&!title.equals("")){
            h.titletext.setText(title);
        } else {
            h.titletext.setText("");
        }
        // Embedded images in the HTML content are replaced by a transparent drawable
        h.msg.setText(Html.fromHtml(info.getContent(), new Html.ImageGetter() {
            // A single fully transparent drawable is shared by every image tag in the content.
            ColorDrawable colorDrawable = new ColorDrawable(0x0);
            @Override
            public Drawable getDrawable(String source) {
                return colorDrawable;

            }
        }, null));
        // For the name 问问 only the title and content are bound; the image, like icon and counters
        // are set only for other names.
        if(name!=null&&name.equals("问问")){

        }else {
            if (h.image.getVisibility() == View.GONE) {
                h.image.setVisibility(View.VISIBLE);
            }


            // Only the first image URL is shown. A null or empty list hides the image view.
            if (info.getImgs() != null && info.getImgs().size() > 0) {
                h.image.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(info.getImgs().get(0), h.image, displayImageOptions);
            } else {
                h.image.setVisibility(View.GONE);
            }

            // An is_zan of 1 selects the bk_zan icon, and any other value selects bk_zan_.
            if (info.getIs_zan() == 1) {
                h.iv_support.setImageResource(R.drawable.bk_zan);
            } else {
                h.iv_support.setImageResource(R.drawable.bk_zan_);
            }
            h.tv_support.setText(info.getZan());
            h.tv_comment.setText(info.getComment());
            h.tv_look.setText(info.getClicks());
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 将一个view变成bitmap
     * @param v
     * @return
     */
    public static Bitmap loadBitmapFromView( View v) {
        // The layout params must hold positive pixel sizes; MATCH_PARENT or WRAP_CONTENT would
        // make createBitmap throw. At 4 bytes per pixel, a 100 by 50 view takes 20,000 bytes.
        Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Laying the view out at these sizes gives it bounds before drawing, even if it has never
        // been attached to a window.
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
        v.draw(c);
        return b;
    }


    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Looks up each row's views once by id when the row is created.
     */
    public static class OriginViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView iv_support;
        public TextView titletext;
        public TextView msg;
        public TextView tv_support;
        public TextView tv_look;
        public TextView tv_comment;
        public OriginViewHolder(View view) {
            super(view);
            image = (ImageView) itemView.findViewById(R.id.person_message_pic);
            iv_support = (ImageView) itemView.findViewById(R.id.iv_support);
            titletext = (TextView) itemView.findViewById(R.id.tv_person_message_title);
            msg = (TextView) itemView.findViewById(R.id.tv_person_collect_msg);
            tv_support = (TextView) itemView.findViewById(R.id.tv_support);
            tv_look = (TextView) itemView.findViewById(R.id.tv_look);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
        }

    }


}
