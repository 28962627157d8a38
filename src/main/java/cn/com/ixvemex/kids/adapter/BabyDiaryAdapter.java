package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.bravatra.library.entity.BabyDiaryInfo;
import net.bravatra.library.entity.Entities;

/**
 * 宝贝日记网格：每篇日记显示第一张图、里程碑和日期（dateline为毫秒）。
 */
public class BabyDiaryAdapter extends BaseAdapter<BabyDiaryInfo> {

    private class ViewHolder {
        ImageView image;
        TextView txt_title, txt_date;
    }

    public BabyDiaryAdapter(Context context, Entities<BabyDiaryInfo> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_baby_diary, parent, false);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.txt_title = (TextView) convertView.findViewById(R.id.title);
            holder.txt_date = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        }
        BabyDiaryInfo info = mData.get(position);
        if (info.getImg() != null && info.getImg().size() > 0) {
            ImageLoader.getInstance().displayImage(info.getImg().getString(0), holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }
        holder.txt_title.setText(("" + info.getTitle()).trim());
        holder.txt_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(info.getDateline()))));
        return convertView;
    }
}
