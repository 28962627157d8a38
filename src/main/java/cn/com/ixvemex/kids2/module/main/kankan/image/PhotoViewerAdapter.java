/*
 * Binds each image URL to a square grid cell with an optional checkbox and keeps the chosen URLs
 * in selectDataList for PhotoViewerActivity. The cell side is a third of the screen width, passed
 * into each ViewHolder when it is created. In select mode a tap toggles the checkbox, whose
 * listener updates selectDataList and calls onSelectChange; otherwise a tap opens
 * ImageDetailsActivity at that image's position.
 */
package cn.com.ixvemex.kids2.module.main.kankan.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.utilis.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewerAdapter extends BaseQuickAdapter<String,PhotoViewerAdapter.ViewHolder> {
    /**
     * Called on every checkbox change without a null check, so the owner must assign it before the
     * list is shown.
     */
    OnSelectChange onSelectChange;
    /**
     * Selection is keyed by URL string, so identical URLs in the data show as checked together.
     */
    List<String> selectDataList=new ArrayList<>();
    boolean isSelectState=false;
    int w;
    private Context context;
    public PhotoViewerAdapter(Context context, List<String> data) {
        super(R.layout.item_photo_viewer, data);
        this.context=context;
        // Integer division, e.g. a 1080 px wide screen gives 360 px cells.
        w= ScreenUtil.getScreenWidth(context)/3;
    }

    @Override
    protected ViewHolder createBaseViewHolder(View view) {
        return new ViewHolder(view,w);
    }


    private static DisplayImageOptions mAvatorOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.compose_toolbar_picture)
            .showImageForEmptyUri(R.drawable.compose_toolbar_picture)
            .showImageOnFail(R.drawable.compose_toolbar_picture).imageScaleType(ImageScaleType.NONE)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    protected void convert(final ViewHolder baseViewHolder, final String s) {
        ImageLoader.getInstance().displayImage(s,baseViewHolder.imageView, mAvatorOptions);
        // The old listener is removed before setChecked so that a recycled holder does not add or
        // remove the previous row's URL.
        baseViewHolder.checkBox.setOnCheckedChangeListener(null);
        baseViewHolder.checkBox.setChecked(selectDataList.contains(s));
        baseViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                if (isChecked){
                    selectDataList.add(s);
                }else {
                    selectDataList.remove(s);
                }
                onSelectChange.onChange();
            }
        });
        baseViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectState){
                    baseViewHolder.checkBox.setChecked(!baseViewHolder.checkBox.isChecked());
                }else {
                    Intent intent=new Intent(context,
                            ImageDetailsActivity.class);
                    // Copied into an ArrayList so the extra is Serializable whatever List type
                    // getData returns.
                    intent.putExtra("imagelist_url", new ArrayList<String>(getData()));
                    // indexOf returns the first match, so a repeated URL opens at its first
                    // occurrence.
                    intent.putExtra("image_position", getData().indexOf(s));
                    context.startActivity(intent);
                }

            }
        });
        // Checkbox visibility follows isSelectState, which the activity changes before calling
        // notifyDataSetChanged.
        baseViewHolder.checkBox.setVisibility(isSelectState?View.VISIBLE:View.GONE);
    }


    public static class ViewHolder extends BaseViewHolder{
        public ImageView imageView;
        public CheckBox checkBox;
        ViewHolder(View view,int w){
            super(view);
            imageView=(ImageView)view.findViewById(R.id.imageView);
            checkBox=(CheckBox)view.findViewById(R.id.checkBox);
            // The width and the height are both written to the same LayoutParams object, making
            // the image a w-by-w square.
            ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
            imageView.getLayoutParams().width=w;
            layoutParams.height=w;
        }

    }
    interface OnSelectChange{
        void onChange();
    }
}
