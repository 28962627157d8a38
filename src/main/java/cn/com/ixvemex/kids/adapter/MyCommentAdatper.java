/*
 * Lists the current user's comments, one row each with an unread marker, the subject and a
 * relative date. The avatar and nickname on every row come from Tools.getUserInfo(), not from the
 * comment. Circular image options are built once in the constructor and reused for every avatar
 * load.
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
import cn.com.ixvemex.kids.tools.Tools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.MyCommentInfo;
import net.bravatra.library.utils.RelativeDateFormat;
import net.bravatra.library.utils.Utils;

public class MyCommentAdatper extends BaseAdapter<MyCommentInfo> {
    DisplayImageOptions options;

    public MyCommentAdatper(Context context, Entities<MyCommentInfo> data) {
        super(context, data);
        // The radius is half the head dimension, so the avatar is drawn as a full circle.
        options = Utils.getCircleDisplayImageOptions(mContext.getResources().getDimensionPixelSize(R.dimen.head_info_width_height) / 2);
    }

    private class ViewHolder {
        ImageView head;
        TextView txt_nickname, txt_date, txt_title;
        View hint;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created only when a view is first inflated; recycled views supply it from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_comment, parent, false);
            holder = new ViewHolder();
            holder.txt_nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.txt_date = (TextView) convertView.findViewById(R.id.date);
            holder.txt_title = (TextView) convertView.findViewById(R.id.title);
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            holder.hint = convertView.findViewById(R.id.hint);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(Tools.getUserInfo().getPhoto(), holder.head, options);
        holder.txt_nickname.setText(Tools.getUserInfo().getUser_name());

        MyCommentInfo info = mData.get(position);
        // Unread comments show the hint; read ones use INVISIBLE, which keeps the layout space.
        if (!info.isRead()) {
            holder.hint.setVisibility(View.VISIBLE);
        } else {
            holder.hint.setVisibility(View.INVISIBLE);
        }
        holder.txt_title.setText(info.getSubject());
        // dateline is seconds since the epoch, scaled to milliseconds before the relative
        // formatting.
        holder.txt_date.setText(RelativeDateFormat.format(new Date(Long.parseLong(info.getDateline()) * 1000)));


        return convertView;
    }

}
