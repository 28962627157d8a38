/*
 * Lists message board entries, each with a round avatar, a name line, an unread hint, a time and
 * the message text. The name line depends on the entry's type: type 1 joins duty and user_name
 * with "-", and any other type joins son_name and relation with "的". getView reuses the recycled
 * row and its cached ViewHolder, and each field is set on every bind, so no state carries over
 * between rows.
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

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.MessageBoardInfo;
import net.bravatra.library.utils.Utils;

public class MessageBoardAdapter extends BaseAdapter<MessageBoardInfo> {

    private DisplayImageOptions options;

    public MessageBoardAdapter(Context context, Entities<MessageBoardInfo> mData) {
        super(context, mData);
        // The avatar corner radius is half the head size in pixels. For example, 100 px gives 50.
        options = Utils.getCircleDisplayImageOptions(mContext.getResources().getDimensionPixelSize(R.dimen.head_width_height) / 2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_messageboard, null);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            // Kept as a plain View because only its visibility is ever changed.
            holder.hint = convertView.findViewById(R.id.hint);
            holder.txt_name = (TextView) convertView.findViewById(R.id.name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.time);
            holder.txt_content = (TextView) convertView.findViewById(R.id.content);

            convertView.setTag(holder);
        }
        MessageBoardInfo bean = mData.get(position);

        ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.head, options);
        if (bean.getType() == 1) {
            // For duty "A" and user_name "B", the line reads "A-B".
            holder.txt_name.setText(bean.getDuty() + "-" + bean.getUser_name());
        } else {
            // For son_name "X" and relation "Y", the line reads "X的Y".
            holder.txt_name.setText(bean.getSon_name() + "的" + bean.getRelation());
        }

        // A read value of 0 makes the hint INVISIBLE, which keeps its space in the layout. Any
        // other value shows it. Both branches are needed so a recycled row does not keep the last
        // row's hint.
        if (bean.getRead() == 0) {
            holder.hint.setVisibility(View.INVISIBLE);
        } else {
            holder.hint.setVisibility(View.VISIBLE);
        }
        // timeline must be a numeric string, or parseLong throws while binding.
        holder.txt_time.setText(Utils.parseLongToTime(Long.parseLong(bean.getTimeline())));
        holder.txt_content.setText(bean.getMsg() + "");

        return convertView;
    }

    /**
     * Caches the five child views of one inflated row.
     */
    private class ViewHolder {
        ImageView head;
        View hint;
        TextView txt_name;
        TextView txt_time;
        TextView txt_content;
    }

}
