/*
 * Binds each ContributeProxy row into item_layout_contribute: index, nickname, month count and
 * occupation go into text views, and the photo URL is loaded into a circular avatar through the
 * shared ImageLoader. One options object serves every row.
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

public class ContributeAdapter extends BaseQuickAdapter<ContributeProxy, BaseViewHolder> {

    public ContributeAdapter(List<ContributeProxy> data){
        super(R.layout.item_layout_contribute,data);
    }

    /**
     * Built once per adapter and reused for every row. avator_default stands in while loading, for
     * an empty or null URI and on failure. Images are scaled EXACTLY, decoded as RGB_565, cached
     * in memory and on disk, and drawn as a circle with a stroke of colour 0xffdfdfdf and width 1.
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
        ImageView ivAvatar=baseViewHolder.getView(R.id.iv_avatar);
        // Because showImageForEmptyUri is set, a missing photo URL shows avator_default rather
        // than leaving the view blank.
        ImageLoader.getInstance().displayImage(item.getModel().getPhoto(),ivAvatar,this.mAvatorOptions);
    }
}
