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

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.ExpertInfo;

/**
 * 专家列表：头像、姓名、职称、科室、擅长、出诊时间和咨询费用。
 */
public class ExpertListAdapter extends BaseAdapter<ExpertInfo> {

    public ExpertListAdapter(Context context, Entities<ExpertInfo> data) {
        super(context, data);
    }

    private class ViewHolder {
        ImageView head;
        TextView name;
        TextView title;
        TextView goodJob;
        TextView workTime;
        TextView cost;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expert, parent, false);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.iv_expert_head);
            holder.name = (TextView) convertView.findViewById(R.id.tv_expert_name);
            holder.title = (TextView) convertView.findViewById(R.id.tv_expert_title);
            holder.goodJob = (TextView) convertView.findViewById(R.id.tv_expert_good_job);
            holder.workTime = (TextView) convertView.findViewById(R.id.tv_expert_work_time);
            holder.cost = (TextView) convertView.findViewById(R.id.tv_expert_cost);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExpertInfo info = mData.get(position);
        ImageLoader.getInstance().displayImage(info.getHeadimg(), holder.head);
        holder.name.setText(info.getDoctor_name());
        holder.title.setText(info.getJob_title() + "  " + info.getDepartment());
        holder.goodJob.setText("擅长：" + info.getGood_job());
        holder.workTime.setText("出诊时间：" + info.getWork_time());
        holder.cost.setText("咨询费用：" + info.getCost() + "元");
        return convertView;
    }
}
