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
import net.bravatra.library.entity.SelectClassInfo;

/**
 * 选择班级列表：班级名称，选中的班级（selected为"1"）显示勾选。
 */
public class SelectClassAdapter extends BaseAdapter<SelectClassInfo> {

    public SelectClassAdapter(Context context, Entities<SelectClassInfo> data) {
        super(context, data);
    }

    private class ViewHolder {
        TextView groupname;
        ImageView iv_ischeck;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_class, parent, false);
            holder = new ViewHolder();
            holder.groupname = (TextView) convertView.findViewById(R.id.tv_groupname);
            holder.iv_ischeck = (ImageView) convertView.findViewById(R.id.iv_ischeck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectClassInfo info = mData.get(position);
        holder.groupname.setText(info.getGrouptitle());
        holder.iv_ischeck.setVisibility("1".equals(info.getSelected()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
