package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.bravatra.library.entity.ImgFileTraversal;

/**
 * 图库文件夹列表：第一张图片、文件夹名和图片张数。
 */
public class GalleryFolderAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImgFileTraversal> mData;

    public GalleryFolderAdapter(Context context, List<ImgFileTraversal> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gallery_folder, parent, false);
        }
        ImgFileTraversal folder = mData.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(folder.filename);
        ((TextView) convertView.findViewById(R.id.count)).setText(folder.filecontent.size() + "张");
        if (folder.filecontent.size() > 0) {
            ImageLoader.getInstance().displayImage("file://" + folder.filecontent.get(0), (ImageView) convertView.findViewById(R.id.image));
        }
        return convertView;
    }
}
