/*
 * Fills a month calendar grid for a parent, one cell per day entry. Each cell shows its day number
 * and an attendance icon taken from the entry's type list. getView first sets the text and icon
 * from the entry. It then colours the cell: green text for today, and a highlight shape on the day
 * stored by setSelectDate. Cells with calendarDate 0 are blank padding cells.
 */
package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.BaseAdapter;

import java.util.ArrayList;

import net.bravatra.library.entity.CheckHistoricalParentInfoNET;
import net.bravatra.library.entity.Entities;

public class CheckHistoricalForParentAdapter extends BaseAdapter<CheckHistoricalParentInfoNET> {

    protected Entities<CheckHistoricalParentInfoNET> mData;
    protected Context mContext;
    /**
     * -1 means no day is selected. Any other value is a day number compared with calendarDate, and
     * it affects cells drawn after setSelectDate is called.
     */
    private int selectDate = -1;

    public CheckHistoricalForParentAdapter(Context context, Entities<CheckHistoricalParentInfoNET> mData) {
        super(context, mData);
        this.mData = mData;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_calendar_date, null);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.tx_calendarDate = (TextView) convertView.findViewById(R.id.tx_calendarDate);
            holder.calendarGridItem = (RelativeLayout) convertView.findViewById(R.id.calendarGridItem);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            convertView.setTag(holder);
        }
        CheckHistoricalParentInfoNET bean = mData.get(position);

        // A calendarDate of 0 marks a padding cell, so it gets empty text and no icon. Any other
        // value is shown as its number.
        if (bean.getCalendarDate() == 0) {
            holder.tx_calendarDate.setText("");
            holder.iv_type.setVisibility(View.GONE);
        } else {
            holder.tx_calendarDate.setText(bean.getCalendarDate() + "");
            holder.iv_type.setVisibility(View.VISIBLE);
        }

        // This block runs after the date check and overrides its icon visibility. A padding cell
        // whose typeList is non-empty would therefore show an icon again.
        ArrayList<String> typeList = bean.getTypeList();
        ArrayList<String> checkTimeList = bean.getCheckTimeList();
        if (typeList != null && typeList.size() != 0) {

            holder.iv_type.setVisibility(View.VISIBLE);
            // The loop is bounded by checkTimeList but indexes typeList. So checkTimeList must be
            // non-null and no longer than typeList. Each pass overwrites the previous icon, so the
            // last entry decides the image. Once an unknown code hides the icon, later passes
            // never make it visible again. For example, ["3","9"] and ["9","3"] both end hidden.
            for (int i = 0 ; i < checkTimeList.size() ; i++) {
                // Codes "1" and "2" both show the same check drawable.
                if ("1".equals(typeList.get(i)) || "2".equals(typeList.get(i))) {
                    holder.iv_type.setImageResource(R.drawable.check);
                } else if ("3".equals(typeList.get(i))) {
                    holder.iv_type.setImageResource(R.drawable.leave_of_absence);
                } else if ("4".equals(typeList.get(i))) {
                    holder.iv_type.setImageResource(R.drawable.sick_leave);
                } else {
                    holder.iv_type.setVisibility(View.GONE);
                }
            }
        } else {
            holder.iv_type.setVisibility(View.GONE);
        }

        // In both branches every cell is reset to a white background and a text colour. This
        // clears the highlight a recycled view may still carry from another day.
        if (selectDate != -1) {
            if (bean.getTodayDate() == bean.getCalendarDate()) {
                holder.tx_calendarDate.setTextColor(mContext.getResources().getColor(R.color.green));
                holder.calendarGridItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.tx_calendarDate.setTextColor(mContext.getResources().getColor(R.color.calendar_text_color));
                holder.calendarGridItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            // Applied after the today check, so a selected today cell loses its green text and
            // takes the normal colour with the highlight shape.
            if (bean.getCalendarDate() == selectDate) {
                holder.tx_calendarDate.setTextColor(mContext.getResources().getColor(R.color.calendar_text_color));
                holder.calendarGridItem.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.grid_calendar_shape_pass));
            }
        } else {
            if (bean.getTodayDate() == bean.getCalendarDate()) {
                holder.tx_calendarDate.setTextColor(mContext.getResources().getColor(R.color.green));
                holder.calendarGridItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.tx_calendarDate.setTextColor(mContext.getResources().getColor(R.color.calendar_text_color));
                holder.calendarGridItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

        return convertView;
    }

    /**
     * Only stores the value. The grid changes when cells are next drawn.
     */
    public void setSelectDate(int selectDate) {
        this.selectDate = selectDate;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    private class ViewHolder {
        TextView tx_calendarDate;
        RelativeLayout calendarGridItem;
        ImageView iv_type;
    }
}
