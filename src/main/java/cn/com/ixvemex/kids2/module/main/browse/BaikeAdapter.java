/*
 * Binds a list of BaikeListInfo entries to rows of a single item layout for a RecyclerView. The
 * adapter keeps a reference to the caller's list rather than a copy, so the caller changes that
 * list and then calls notifyDataSetChanged to update the rows. The name given to the constructor
 * decides each row's content: for "问问" a row shows only the title and description, and otherwise
 * it also shows the picture, the like icon and the three counters. Row clicks go to one
 * OnItemClickListener along with the holder's adapter position at the moment of the click.
 */
package cn.com.ixvemex.kids2.module.main.browse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class BaikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected OnItemClickListener listener;
    private Context mContext;
    String name;
    private List<BaikeListInfo> mDatas;
    /**
     * Built once in the constructor and reused for every image request, so all rows share the same
     * caching, scaling and rounded display.
     */
    DisplayImageOptions displayImageOptions;

    public BaikeAdapter(List<BaikeListInfo> datas, Context context,String name) {
        this.name=name;
        mDatas = datas;
        mContext = context;
        // resetViewBeforeLoading clears a recycled ImageView so it does not show the previous
        // row's picture while the new one loads. RGB_565 uses 2 bytes per pixel instead of the 4
        // used by ARGB_8888. The rounded displayer uses a radius of 7 pixels. new Handler() binds
        // to the looper of the thread that builds the adapter.
        displayImageOptions = new DisplayImageOptions.Builder()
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
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_collection_item, parent, false);
        OriginViewHolder originViewHolder = new OriginViewHolder(view);
        return originViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OriginViewHolder h = (OriginViewHolder) holder;
        // A listener is attached only when one is already set. Rows bound before
        // setOnItemClickListener is called get no click handler until they are bound again.
        if (listener != null) {
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not taken from the bind-time
                    // position, so it follows later moves of the item.
                    listener.onItemClick(v, h.getAdapterPosition());
                }
            });
        }
        BaikeListInfo info = mDatas.get(position);
        String title = info.getTitle();
        // A null or empty title writes empty text, which also clears text left in a recycled row.
        if (title != null && !title.equals("")) {
            h.titletext.setText(title);
        } else {
            h.titletext.setText("");
        }
        h.msg.setText(info.getDescription());
        // the "问问" category shows text only, without picture and counters
        if(name==null||!name.equals("问问")){
            if(h.image.getVisibility()==View.GONE){
                h.image.setVisibility(View.VISIBLE);
            }
            String url=info.getLitpic();
            // TextUtils.equals handles null, so a null url falls through to the else branch
            // without throwing.
            if(!TextUtils.equals(url,"")&&url!=null){
                ImageLoader.getInstance().displayImage(url, h.image,displayImageOptions);
            }else {
                // A fixed drawable is loaded through the same options, so the fallback also gets
                // rounded corners and caching.
                ImageLoader.getInstance().displayImage("drawable://2130838077", h.image, displayImageOptions);
            }
            // Only an is_zan value of 1 shows the filled like icon. Every other value shows the
            // outline icon.
            if(info.getIs_zan()==1){
                h.iv_support.setImageResource(R.drawable.bk_zan);
            }else {
                h.iv_support.setImageResource(R.drawable.bk_zan_);
            }
            h.tv_support.setText(info.getZancount());
            h.tv_comment.setText(info.getCommentcount());
            h.tv_look.setText(info.getClick());
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Set this before the first bind, because the listener is attached in onBindViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Looks up each child view once per inflated row so that binding does not repeat findViewById.
     */
    public static class OriginViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView titletext;
        public ImageView iv_support;
        public TextView msg;
        public TextView tv_support;
        public TextView tv_look;
        public TextView tv_comment;

        public OriginViewHolder(View v) {
            super(v);
            image = (ImageView) itemView.findViewById(R.id.person_message_pic);
            iv_support = (ImageView) itemView.findViewById(R.id.iv_support);
            titletext = (TextView) itemView.findViewById(R.id.tv_person_message_title);
            msg = (TextView) itemView.findViewById(R.id.tv_person_collect_msg);
            tv_support = (TextView) itemView.findViewById(R.id.tv_support);
            tv_look = (TextView) itemView.findViewById(R.id.tv_look);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }
   /**
    * Draws a view into a new ARGB_8888 bitmap. The view must already have layout params with pixel
    * width and height, because those values set both the bitmap size and the bounds the view is
    * laid out to before it is drawn.
    */
   public static Bitmap loadBitmapFromView(View v) {
       Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
       Canvas c = new Canvas(b);
       v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
       v.draw(c);
       return b;
   }
}
