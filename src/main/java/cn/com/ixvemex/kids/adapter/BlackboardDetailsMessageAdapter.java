/*
 * Binds the comment rows of a blackboard post's details, showing a round avatar, the user name,
 * the formatted time and the content. The holder is built the first time a row has no tag, so each
 * row's views are looked up only once.
 */
package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.bravatra.library.entity.BlackboardDetailsMessageInfo;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.utils.Utils;

public class BlackboardDetailsMessageAdapter extends BaseAdapter<BlackboardDetailsMessageInfo> {
    private DisplayImageOptions options;

    public BlackboardDetailsMessageAdapter(Context context,
            Entities<BlackboardDetailsMessageInfo> data) {
        super(context, data);
        // The radius is half the head dimension, so avatars show as circles.
        options = Utils.getCircleDisplayImageOptions(mContext.getResources()
                .getDimensionPixelSize(R.dimen.head_width_height) / 2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_blackboarddetails_message, null);
        }
        // A freshly inflated row has no tag yet; that null triggers the one-time view lookup.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.headImg);
            holder.txt_name = (TextView) convertView.findViewById(R.id.name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.time);
            holder.txt_content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        }

        BlackboardDetailsMessageInfo info = mData.get(position);
        ImageLoader.getInstance().displayImage(info.getPhoto(), holder.head, options);
        // Concatenating with "" shows a null name as the text "null" rather than throwing.
        holder.txt_name.setText(info.getUser_name() + "");
        // Timeline must parse as a long, or binding throws NumberFormatException.
        holder.txt_time.setText(Utils.parseLongToTime(Long.parseLong(info.getTimeline())));
        holder.txt_content.setText(info.getContent() + "");
        return convertView;
    }

    private class ViewHolder {
        TextView txt_name, txt_content, txt_time;
        ImageView head;
    }
}
