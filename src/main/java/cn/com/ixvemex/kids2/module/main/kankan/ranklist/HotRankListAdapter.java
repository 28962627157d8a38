/*
 * Binds each ContributeProxy into the item_layout_contribute row the contribution list also uses:
 * index, nickname, month count and occupation fill the text views, and the photo URL becomes a
 * circular avatar.
 */
package cn.com.ixvemex.kids2.module.main.kankan.ranklist;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.ContributeProxy;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.List;

public class HotRankListAdapter extends BaseQuickAdapter<ContributeProxy, BaseViewHolder>{

    public HotRankListAdapter(List<ContributeProxy> data){
        super(R.layout.item_layout_contribute,data);
    }

    /**
     * Built once per adapter and shared by all rows. avator_default is shown while loading, for an
     * empty or null URI and on failure. Images are scaled EXACTLY, decoded as RGB_565, cached in
     * memory and on disk, and cropped to a circle with a stroke of colour 0xffdfdfdf and width 1.
     */
    private DisplayImageOptions mAvatorOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.avator_default)
            .showImageForEmptyUri(R.drawable.avator_default)
            .showImageOnFail(R.drawable.avator_default)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer(Integer.valueOf(0xffdfdfdf), 1))
            .build();

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ContributeProxy item) {
        baseViewHolder.setText(R.id.tv_index,item.getModel().getIndex());
        baseViewHolder.setText(R.id.tv_name,item.getModel().getNickname());
        baseViewHolder.setText(R.id.tv_count,item.getModel().getMonth_count());
        baseViewHolder.setText(R.id.tv_occupation,item.getModel().getOccupation());
        ImageView ivAvatar=(ImageView)baseViewHolder.getView(R.id.iv_avatar);
        // A missing photo URL falls back to avator_default through showImageForEmptyUri instead of
        // leaving the avatar empty.
        ImageLoader.getInstance().displayImage(item.getModel().getPhoto(),ivAvatar,this.mAvatorOptions);
    }
}
