package cn.com.ixvemex.kids2.module.main.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 发布发现时选择分类的下拉列表。
 */
public class GuduPublishTitleAdapter extends BaseAdapter {
    private Context mContext;
    private List<TitleFaxianData> mTitles;

    public GuduPublishTitleAdapter(Context context, List<TitleFaxianData> titles) {
        mContext = context;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return mTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(mTitles.get(position).getTitle());
        return convertView;
    }
}
