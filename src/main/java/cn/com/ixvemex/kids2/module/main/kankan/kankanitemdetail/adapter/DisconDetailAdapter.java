/*
 * Plain RecyclerView adapter for comment rows. onCreateViewHolder inflates the comment layout, and
 * ButterKnife fills the holder's fields through its ViewBinding class. onBindViewHolder then
 * passes the item at that position and the holder's views to KanKanDetailProxy.fillDiscon. The
 * list reference is kept as given and can be swapped with setData.
 */
package cn.com.ixvemex.kids2.module.main.kankan.kankanitemdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.KanKanDetail;
import cn.com.ixvemex.kids2.model.KanKanDetailProxy;

import java.util.List;

public class DisconDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds only the most recently inflated row; each holder keeps its own view.
     */
    private View mView;
    private Context mContext;
    private List<KanKanDetail.DisconBean> mDatas;


    public DisconDetailAdapter(Context context, List<KanKanDetail.DisconBean> datas) {
        mContext = context;
        mDatas = datas;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        // Passing parent with false borrows the parent's layout params without attaching the row.
        // RecyclerView adds the view itself.
        mView = LayoutInflater.from(mContext).inflate(R.layout.mainfragment_weiboitem_detail_commentbar_comment_item, parent, false);
        vh = new ViewHolder(mView);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            KanKanDetail.DisconBean disconBean = mDatas.get(position);
            KanKanDetailProxy.fillDiscon(mContext, disconBean, vh.profileImg, vh.profileVerified, vh.commentProfileName, vh.profileConstellation, vh.commentProfileTime, vh.commentContent);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return mDatas != null ? mDatas.size() : 0;
    }


    /**
     * Only the reference changes. The RecyclerView redraws only after a notify call such as
     * notifyDataSetChanged.
     */
    public void setData(List<KanKanDetail.DisconBean> data) {
        mDatas = data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.profile_img)
        ImageView profileImg;
        @BindView(R.id.profile_verified)
        ImageView profileVerified;
        @BindView(R.id.comment_profile_name)
        TextView commentProfileName;
        @BindView(R.id.profile_constellation)
        TextView profileConstellation;
        @BindView(R.id.comment_profile_time)
        TextView commentProfileTime;
        @BindView(R.id.comment_content)
        TextView commentContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
