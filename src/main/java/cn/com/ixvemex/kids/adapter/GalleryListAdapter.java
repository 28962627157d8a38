package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.ixvemex.kids.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 一个文件夹的图片网格，最新的在前：第position格是mData倒数第position+1项（"image"路径，"checked"是否勾选）。
 */
public class GalleryListAdapter extends BaseAdapter {
    private Context mContext;
    private List<HashMap<String, Object>> mData;

    public GalleryListAdapter(Context context, List<HashMap<String, Object>> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(mData.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gallery_list, parent, false);
        }
        HashMap<String, Object> item = mData.get(mData.size() - 1 - position);
        ImageLoader.getInstance().displayImage("file://" + item.get("image"), (ImageView) convertView.findViewById(R.id.image));
        convertView.findViewById(R.id.checked).setVisibility((Boolean) item.get("checked") ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
