package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.holder.ThumbnailHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.bravatra.library.entity.ThumbnailInfo;

/**
 * 横向缩略图条：每张图一项，选中的一项（select，默认第一张）显示选中框。
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailHolder> {
    private Context mContext;
    private List<ThumbnailInfo> mData;
    private ThumbnailHolder.MyItemClickListener mListener;
    private int select;

    public ThumbnailAdapter(Context context, List<ThumbnailInfo> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(ThumbnailHolder.MyItemClickListener listener) {
        mListener = listener;
    }

    public int getSelect() {
        return select;
    }

    /** 选中第select张，其余取消选中。 */
    public void setSelect(int select) {
        this.select = select;
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setSelect(i == select ? 1 : 0);
        }
        notifyDataSetChanged();
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(LayoutInflater.from(mContext).inflate(R.layout.item_thumbnail, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        ImageLoader.getInstance().displayImage(mData.get(position).getUrl(), holder.iv_thumbnail);
        holder.v_select.setSelected(position == select);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
