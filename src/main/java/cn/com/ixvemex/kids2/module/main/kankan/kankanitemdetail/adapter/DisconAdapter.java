/*
 * Binds comment rows in a BaseQuickAdapter list. The library calls createBaseViewHolder once per
 * inflated row and convert for each item shown. convert passes the row's views to the static
 * fillDiscon, which fills the avatar, name, time, constellation and content. Tapping an avatar
 * opens PersonalCenterActivity with a JSON UserInfo built from the comment. Only the row holding
 * the list's first item shows zan_imageView. The image options are static, so every instance and
 * every outside caller of fillDiscon shares them.
 */
package cn.com.ixvemex.kids2.module.main.kankan.kankanitemdetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.KanKanDetail;
import cn.com.ixvemex.kids2.module.personalCenter.PersonalCenterActivity;
import cn.com.ixvemex.kids2.module.personalCenter.UserInfo;
import cn.com.ixvemex.kids2.utilis.DateUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DisconAdapter extends BaseQuickAdapter<KanKanDetail.DisconBean, DisconAdapter.ViewHolder> {

    /**
     * Shared avatar options: avator_default is shown while loading, for an empty URI and on
     * failure. RGB_565 takes 2 bytes per pixel instead of 4, and images are cached both in memory
     * and on disk.
     */
    private static DisplayImageOptions mAvatorOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.avator_default)
            .showImageForEmptyUri(R.drawable.avator_default)
            .showImageOnFail(R.drawable.avator_default)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * The list goes to the superclass, and convert reads it back through getData(). Every row uses
     * the same comment layout.
     */
    public DisconAdapter(List<KanKanDetail.DisconBean> data) {
        super(R.layout.mainfragment_weiboitem_detail_commentbar_comment_item, data);
    }


    @Override
    protected ViewHolder createBaseViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void convert(ViewHolder vh, final KanKanDetail.DisconBean disconBean) {

        fillDiscon(mContext, disconBean, vh.profileImg, vh.profileVerified, vh.commentProfileName, vh.profileConstellation, vh.commentProfileTime, vh.commentContent);
        // A new listener is set on each bind, so a recycled holder opens the profile of the item
        // it shows now, not the one it showed before.
        vh.profileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到用户信息页面
                Intent intent = new Intent(v.getContext(), PersonalCenterActivity.class);
                UserInfo userInfo = new UserInfo();
                // Only name, uid and photo come from the comment. The other UserInfo fields get 0
                // or empty strings, and the object travels to the activity as a JSON string under
                // the key userInfo.
                userInfo.setDatasum(0);
                userInfo.setConstellation("");
                userInfo.setUser_name(disconBean.getUser_name());
                userInfo.setUid(disconBean.getUser_id());
                userInfo.setRealname("");
                userInfo.setPhoto(disconBean.getPhoto());
                String ustr = JSON.toJSONString(userInfo);
                intent.putExtra("userInfo", ustr);
                v.getContext().startActivity(intent);
            }
        });

        // indexOf scans the whole list with equals on every bind. Both branches set visibility
        // because holders are reused. INVISIBLE keeps the icon's space, so text in the other rows
        // lines up.
        int indexOf = getData().indexOf(disconBean);
        if (indexOf == 0) {
            vh.zan_imageView.setVisibility(View.VISIBLE);
        } else {
            vh.zan_imageView.setVisibility(View.INVISIBLE);
        }
    }

    public static void fillDiscon(Context mContext,
                                  KanKanDetail.DisconBean disconBean, final ImageView profileImg, ImageView
                                          profileVerified, TextView commentProfileName, TextView profileConstellation, final TextView commentProfileTime,
                                  final TextView commentContent) {

        ImageLoader.getInstance().displayImage(disconBean.getPhoto(), profileImg, mAvatorOptions);

        commentProfileName.setText(disconBean.getUser_name());


        // timeline is a decimal string of seconds, turned into milliseconds for DateUtils: "120"
        // becomes 120000. A null or non-numeric value makes parseLong throw NumberFormatException.
        commentProfileTime.setText(DateUtils.translateDate(Long.valueOf(Long.parseLong(disconBean.getTimeline()) * 1000L)));

        profileConstellation.setText(disconBean.getConstellation());

        commentContent.setText(disconBean.getContent());
    }

    /**
     * Looks up each child view once per row, so convert never searches the view tree on a bind.
     */
    public static class ViewHolder extends BaseViewHolder {
        public ImageView profileImg;
        public ImageView profileVerified;
        public TextView commentProfileName;
        public TextView profileConstellation;
        public TextView commentProfileTime;
        public TextView commentContent;
        ImageView zan_imageView;

        ViewHolder(View view) {
            super(view);
            profileImg = (ImageView) view.findViewById(R.id.profile_img);
            profileVerified = (ImageView) view.findViewById(R.id.profile_verified);
            commentProfileName = (TextView) view.findViewById(R.id.comment_profile_name);
            profileConstellation = (TextView) view.findViewById(R.id.profile_constellation);
            commentProfileTime = (TextView) view.findViewById(R.id.comment_profile_time);
            commentContent = (TextView) view.findViewById(R.id.comment_content);
            zan_imageView = (ImageView) view.findViewById(R.id.zan_imageView);
        }
    }
}
