/*
 * Shows one avatar per praise entry in a BaseQuickAdapter grid. convert loads the photo and wires
 * a tap that opens PersonalCenterActivity with a JSON UserInfo built from that entry's name, id
 * and photo.
 */
package cn.com.ixvemex.kids2.module.main.kankan.kankanitemdetail.headview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.KanKanDetail;
import cn.com.ixvemex.kids2.module.personalCenter.PersonalCenterActivity;
import cn.com.ixvemex.kids2.module.personalCenter.UserInfo;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/*赞头像*/
public class ZanAvatarAdapter extends BaseQuickAdapter<KanKanDetail.PraconArrayBean, ZanAvatarAdapter.ViewHolder> {


    /**
     * Unlike the comment avatars, no placeholder is set for loading, an empty URI or failure.
     * RGB_565 and caching in memory and on disk still apply, shared by every instance.
     */
    private static DisplayImageOptions mAvatorOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public ZanAvatarAdapter(List<KanKanDetail.PraconArrayBean> data) {
        // Each entry uses item_zan, whose iv_avatar the ViewHolder looks up once.
        super(R.layout.item_zan, data);
    }


    @Override
    protected ViewHolder createBaseViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void convert(ViewHolder viewHolder, final KanKanDetail.PraconArrayBean praconArrayBean) {
        ImageLoader.getInstance().displayImage(praconArrayBean.getPhoto(), viewHolder.profileImg, mAvatorOptions);
        // The listener is set on every bind, so a recycled cell opens the profile of its current
        // entry.
        viewHolder.profileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到用户信息页面
                Intent intent = new Intent(v.getContext(), PersonalCenterActivity.class);
                UserInfo userInfo = new UserInfo();
                // Fields other than name, uid and photo get 0 or empty strings before the object
                // is serialized under the key userInfo.
                userInfo.setDatasum(0);
                userInfo.setConstellation("");
                userInfo.setUser_name(praconArrayBean.getUser_name());
                userInfo.setUid(praconArrayBean.getUser_id());
                userInfo.setRealname("");
                userInfo.setPhoto(praconArrayBean.getPhoto());
                String ustr = JSON.toJSONString(userInfo);
                intent.putExtra("userInfo", ustr);
                v.getContext().startActivity(intent);
            }
        });
    }


    public static class ViewHolder extends BaseViewHolder {
        public ImageView profileImg;

        ViewHolder(View view) {
            super(view);
            profileImg = (ImageView) view.findViewById(R.id.iv_avatar);
        }
    }
}
