package cn.com.ixvemex.kids2.module.main.kankan.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.KanKanProxy;
import cn.com.ixvemex.kids2.module.main.kankan.OriginPicTextCommentDetailActivity;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 看看列表：每行一条动态（作者、正文、转发的原文、图片、分享/评论/赞）。点一行打开详情（转发的打开原动态）。
 */
public abstract class KanKanAdapter extends RecyclerView.Adapter<KanKanAdapter.ViewHolder> {
    public Activity activity;
    private final List<KanKanProxy> dataList;
    private final Context context;

    public KanKanAdapter(List<KanKanProxy> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public abstract void arrowClick(KanKanProxy kanKanProxy, int position, Bitmap bitmap);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_kankan, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        final KanKanProxy kanKanProxy = dataList.get(position);
        kanKanProxy.fillTitleBar(activity, vh.profileImg, vh.profileName, vh.profileTime, vh.profileConstellation, vh.tvKankanDelete, vh.profession);
        vh.content.setText(kanKanProxy.getModel().getContent());
        if (kanKanProxy.isRetweet()) {
            vh.retweet.setVisibility(View.VISIBLE);
            kanKanProxy.fillRetweet(vh.originNameAndContent);
        } else {
            vh.retweet.setVisibility(View.GONE);
        }
        kanKanProxy.fillKanKanImageList(context, vh.imageList);
        kanKanProxy.fillButtonBar(activity, vh.bottombarRetweet, vh.bottombarComment, vh.bottombarAttitude, vh.comment, vh.redirect, vh.feedlike);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 原动态已删除的转发没有详情可看
                if (kanKanProxy.isRetweet() && kanKanProxy.getModel().getSharedata().getUser_name() == null) {
                    return;
                }
                Intent intent = new Intent(activity, OriginPicTextCommentDetailActivity.class);
                intent.putExtra("kankanProxy", JSON.toJSONString(kanKanProxy.isRetweet() ? kanKanProxy.getModel().getSharedata() : kanKanProxy.getModel()));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImg;
        TextView profileName, profileTime, profileConstellation, profession, tvKankanDelete, content, originNameAndContent;
        LinearLayout retweet, bottombarRetweet, bottombarComment, bottombarAttitude;
        RecyclerView imageList;
        TextView comment, redirect;
        CheckedTextView feedlike;

        ViewHolder(View v) {
            super(v);
            profileImg = (ImageView) v.findViewById(R.id.profile_img);
            profileName = (TextView) v.findViewById(R.id.profile_name);
            profileTime = (TextView) v.findViewById(R.id.profile_time);
            profileConstellation = (TextView) v.findViewById(R.id.profile_constellation);
            profession = (TextView) v.findViewById(R.id.profession);
            tvKankanDelete = (TextView) v.findViewById(R.id.tv_kankan_delete);
            content = (TextView) v.findViewById(R.id.weibo_Content);
            retweet = (LinearLayout) v.findViewById(R.id.ll_retweet);
            originNameAndContent = (TextView) v.findViewById(R.id.origin_nameAndcontent);
            imageList = (RecyclerView) v.findViewById(R.id.weibo_image);
            bottombarRetweet = (LinearLayout) v.findViewById(R.id.bottombar_retweet);
            bottombarComment = (LinearLayout) v.findViewById(R.id.bottombar_comment);
            bottombarAttitude = (LinearLayout) v.findViewById(R.id.bottombar_attitude);
            comment = (TextView) v.findViewById(R.id.comment);
            redirect = (TextView) v.findViewById(R.id.redirect);
            feedlike = (CheckedTextView) v.findViewById(R.id.feedlike);
        }
    }
}
