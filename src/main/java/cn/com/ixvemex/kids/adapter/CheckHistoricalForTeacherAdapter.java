/*
 * Fills a month calendar grid for a teacher. Each cell shows its day number and, depending on the
 * day's sign_info, a check badge, a numbered count badge or nothing. getView first sets the day
 * text, then chooses the badge, then applies today and selection colours. selectDate is stored by
 * setSelectDate and compared with each cell's day. A calendarDate of 0 marks a blank padding cell.
 */
package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.BaseAdapter;

import net.bravatra.library.entity.CheckHistoricalTeacherInfoNET;
import net.bravatra.library.entity.Entities;

public class CheckHistoricalForTeacherAdapter extends BaseAdapter<CheckHistoricalTeacherInfoNET> {

    protected Entities<CheckHistoricalTeacherInfoNET> mData;
    protected Context mContext;
    /**
     * -1 means no selected day. Otherwise it holds the day number to highlight.
     */
    private int selectDate = -1;

    public CheckHistoricalForTeacherAdapter(Context context, Entities<CheckHistoricalTeacherInfoNET> mData) {
        super(context, mData);
        this.mData = mData;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_historical_teacher_date, null);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.tx_calendarDate = (TextView) convertView.findViewById(R.id.tx_calendarDate);
            holder.calendarGridItem = (RelativeLayout) convertView.findViewById(R.id.calendarGridItem);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        }
        CheckHistoricalTeacherInfoNET bean = mData.get(position);

        // Padding cells with calendarDate 0 show no text, and their badge is hidden at this step.
        if (bean.getCalendarDate() == 0) {
            holder.tx_calendarDate.setText("");
            holder.tv_count.setVisibility(View.GONE);
        } else {
            holder.tx_calendarDate.setText(bean.getCalendarDate() + "");
            holder.tv_count.setVisibility(View.VISIBLE);
        }

        // This chain runs after the date check and decides the badge's final visibility. One fixed
        // text hides the badge. A second fixed text shows the check background with no number. A
        // single space shows the count only when getKidsInfoList is non-empty. Any other value,
        // including null, hides the badge.
        if ("木有记录".equals(bean.getSign_info())) {
            holder.tv_count.setVisibility(View.GONE);
        } else if ("全部签到".equals(bean.getSign_info())) {
            holder.tv_count.setVisibility(View.VISIBLE);
            // The text is cleared because a recycled view may still hold a count from another day.
            holder.tv_count.setText("");
            holder.tv_count.setBackgroundResource(R.drawable.check);
        } else if (" ".equals(bean.getSign_info())) {
            if (bean.getKidsInfoList() == null || bean.getKidsInfoList().size() == 0) {
                holder.tv_count.setVisibility(View.GONE);
            } else {
                // Prefixing "" turns the count into a String, so setText gets text rather than an
                // int resource id.
                holder.tv_count.setText("" + bean.getCount());
                holder.tv_count.setVisibility(View.VISIBLE);
                holder.tv_count.setBackgroundResource(R.drawable.absence_count);
            }
        } else {
            holder.tv_count.setVisibility(View.GONE);
        }

        // Every cell is reset to a white background so a recycled view does not keep a previous
        // day's highlight.
        if (selectDate != -1) {
            if (bean.getTodayDate() == bean.getCalendarDate()) {
                holder.tx_calendarDate.setTextColor(mContext.getResources().getColor(R.color.green));
                holder.calendarGridItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.tx_calendarDate.setTextColor(mContext.getResources().getColor(R.color.calendar_text_color));
                holder.calendarGridItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            // Unlike the parent calendar, a selected cell keeps its text colour, green if it is
            // today. Only the background switches to the highlight shape.
            if (bean.getCalendarDate() == selectDate) {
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
     * Only stores the day. Visible cells change when they are next drawn.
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
        TextView tv_count;
    }
}
