package cn.com.ixvemex.kids2.module.main.kankan.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.KanKanProxy;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 一条动态的图片格子；第一格在视频动态上带播放按钮。
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.message_image_default)
            .showImageForEmptyUri(R.drawable.message_image_default)
            .showImageOnFail(R.drawable.timeline_image_failure)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private final KanKanProxy kanKanProxy;
    private final Context context;
    private List<String> data = new ArrayList<>();

    public ImageAdapter(KanKanProxy kanKanProxy, Context context) {
        this.kanKanProxy = kanKanProxy;
        this.context = context;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_kankan_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        kanKanProxy.fillImageList(context, data, options, position, holder.longImg, holder.norImg, holder.gifImg, holder.imageLabel);
        kanKanProxy.fillVideo(context, position, holder.play);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SubsamplingScaleImageView longImg;
        ImageView norImg;
        GifImageView gifImg;
        ImageView imageLabel;
        ImageView play;

        ViewHolder(View itemView) {
            super(itemView);
            longImg = (SubsamplingScaleImageView) itemView.findViewById(R.id.longImg);
            norImg = (ImageView) itemView.findViewById(R.id.norImg);
            gifImg = (GifImageView) itemView.findViewById(R.id.gifImg);
            imageLabel = (ImageView) itemView.findViewById(R.id.imageType);
            play = (ImageView) itemView.findViewById(R.id.iv_player_play);
        }
    }
}
