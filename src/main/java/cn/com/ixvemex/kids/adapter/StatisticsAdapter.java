/*
 * RecyclerView adapter showing per-class attendance: expected count, present num, absent
 * difference and the percentage present. VHolder looks up its text views once when created, and
 * onBindViewHolder fills them for each position.
 */
package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;

import java.util.List;
import java.util.Locale;

import net.bravatra.library.entity.StatisticsInfo;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.VHolder> {

    List<StatisticsInfo> mData;
    Context mContext;

    public StatisticsAdapter(List<StatisticsInfo> mData, Context context) {
        this.mData = mData;
        this.mContext = context;
    }

    @Override
    public VHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_statistics, parent, false);
        return new VHolder(v);
    }

    @Override
    public void onBindViewHolder(VHolder holder, int position) {
        StatisticsInfo info = mData.get(position);

        holder.txt_class.setText(info.getClassname());
        holder.txt_toBe.setText(String.valueOf(info.getCount()));
        holder.txt_to.setText(String.valueOf(info.getNum()));
        holder.txt_absence.setText(String.valueOf(info.getDifference()));
        // Guards the percentage against division by zero when no attendance is expected.
        if (info.getCount() == 0)
            holder.txt_date.setText(String.valueOf("0%"));
        else
            holder.txt_date.setText(String.format(Locale.getDefault(), "%d%%", info.getNum() * 100
                    / info.getCount()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Holds the row's text views, found once when the holder is created.
     */
    public class VHolder extends RecyclerView.ViewHolder {
        TextView txt_class, txt_to, txt_toBe, txt_absence, txt_date;

        public VHolder(View itemView) {
            super(itemView);
            txt_class = (TextView) itemView.findViewById(R.id.clazz);
            txt_toBe = (TextView) itemView.findViewById(R.id.toBe);
            txt_to = (TextView) itemView.findViewById(R.id.to);
            txt_absence = (TextView) itemView.findViewById(R.id.absence);
            txt_date = (TextView) itemView.findViewById(R.id.date);
        }
    }
}
