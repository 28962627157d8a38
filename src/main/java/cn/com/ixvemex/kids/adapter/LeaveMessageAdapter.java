/*
 * Shows a message thread in two row styles. Messages whose user_id equals the signed-in user id,
 * read from OperateSharePreferences, use layout 1, and all others use layout 0. getViewTypeCount
 * reports 2, so the list keeps a separate recycle pool for each layout. A recycled convertView
 * therefore already has the right layout, and inflation only has to branch when there is none.
 * Both layouts must contain the head, message and time ids that the shared ViewHolder looks up.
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
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.LeaveMessageInfo;
import net.bravatra.library.utils.Utils;

public class LeaveMessageAdapter extends BaseAdapter<LeaveMessageInfo> {

    private DisplayImageOptions options;

    public LeaveMessageAdapter(Context context, Entities<LeaveMessageInfo> mData) {
        super(context, mData);
        // Reads the inherited mContext, not the constructor argument, so it depends on super
        // having set that field first.
        options = Utils.getCircleDisplayImageOptions(mContext.getResources().getDimensionPixelSize(R.dimen.head_width_height) / 2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Picks the layout for a new row. Recycled rows come from the pool for this same type.
        int type = getItemViewType(position);

        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_leave_message0, null);
            } else
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_leave_message1, null);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (null == holder) {
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            holder.txt_message = (TextView) convertView.findViewById(R.id.message);
            holder.txt_time = (TextView) convertView.findViewById(R.id.time);

            convertView.setTag(holder);
        }
        LeaveMessageInfo bean = mData.get(position);

        // Every avatar is loaded as a circle using half the head size as the radius.
        ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.head, options);
        holder.txt_message.setText("" + bean.getMsg());
        // timeline must be a numeric string, or parseLong throws while binding.
        holder.txt_time.setText(Utils.parseLongToTime(Long.parseLong(bean.getTimeline())));

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // user_id must be non-null, or equals throws. The only results are 0 and 1, which stay
        // within the two types reported below.
        if (mData.get(position).getUser_id().equals(OperateSharePreferences.getInstance().getUserId())) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns.
        return 2;
    }

    private class ViewHolder {
        ImageView head;
        TextView txt_message;
        TextView txt_time;
    }
}
