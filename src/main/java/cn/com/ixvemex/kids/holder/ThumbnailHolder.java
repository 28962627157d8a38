package cn.com.ixvemex.kids.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.ixvemex.kids.R;

/**
 * 缩略图条的一项：图片和选中框。点击时把位置交给MyItemClickListener。
 */
public class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface MyItemClickListener {
        void onItemClick(View v, int pos);
    }

    public ImageView iv_thumbnail;
    public View v_select;
    private MyItemClickListener mListener;

    public ThumbnailHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        iv_thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
        v_select = itemView.findViewById(R.id.v_select);
        mListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(v, getAdapterPosition());
        }
    }
}
