/*
 * Shows one row per group with its title, and a check mark when the group's selected flag is "1".
 * Keeps its own context and data fields alongside those passed to the base class, and binds from
 * these.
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

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.GroupInfo;

public class UpClassInfoAdapter extends BaseAdapter<GroupInfo> {

    Context mContext;
    Entities<GroupInfo> data;

    public UpClassInfoAdapter(Context context, Entities<GroupInfo> data) {
        super(context, data);
        this.mContext = context;
        this.data = data;
    }

    private class ViewHolder {
        TextView groupname;
        ImageView iv_ischeck;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upgroupinfo, null);
        }
        // The holder is read from the tag, so a freshly inflated view with no tag gets one built
        // and stored here.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.groupname = (TextView) convertView.findViewById(R.id.tv_groupname);
            holder.iv_ischeck = (ImageView) convertView.findViewById(R.id.iv_ischeck);

            convertView.setTag(holder);
        }

        holder.groupname.setText(data.get(position).getGrouptitle());
        // Only "1" shows the check mark; other values hide it with INVISIBLE to keep spacing, and
        // a null flag throws on equals.
        if (data.get(position).getSelected().equals("1")) {
            holder.iv_ischeck.setVisibility(View.VISIBLE);
        } else {
            holder.iv_ischeck.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

}
