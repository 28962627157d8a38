/*
 * Builds list rows for blackboard entries using two layouts, picked by whether the entry's mg_url
 * is null. Image slots are filled from mg_re_url, and each row's date is labelled as today,
 * yesterday, or day plus month. getItemViewType and getViewTypeCount make the list recycle each
 * layout separately, so the convertView handed to getView matches the row's type. mCalendar is
 * captured once at construction and serves as "now" for every row.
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

import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

import net.bravatra.library.entity.BlackboardInfo;
import net.bravatra.library.entity.Entities;

public class MyBlackBoardAdapter extends BaseAdapter<BlackboardInfo> {

    /**
     * Cached child lookups for one row view, stored as its tag so findViewById runs once per
     * inflated view.
     */
    private class ViewHolder {
        ImageView image1, image2, image3;
        View layer1, layer2, layer3;
        TextView txt_num, txt_day, txt_month, txt_content;
    }

    /**
     * Reference instant taken when the adapter is built; rows are compared against it, not against
     * the time they are drawn.
     */
    private Calendar mCalendar;

    public MyBlackBoardAdapter(Context context, Entities<BlackboardInfo> data) {
        super(context, data);
        mCalendar = Calendar.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0)
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_blackboard0, null);
            else
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_blackboard1, null);
        }
        // The holder is taken from the tag rather than built only on inflation, so any view whose
        // tag is still null gets one here.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
            holder.layer1 = convertView.findViewById(R.id.imageLayer1);
            holder.layer2 = convertView.findViewById(R.id.imageLayer2);
            holder.layer3 = convertView.findViewById(R.id.imageLayer3);
            holder.txt_num = (TextView) convertView.findViewById(R.id.num);
            holder.txt_day = (TextView) convertView.findViewById(R.id.day);
            holder.txt_month = (TextView) convertView.findViewById(R.id.month);
            holder.txt_content = (TextView) convertView.findViewById(R.id.content);

            convertView.setTag(holder);
        }

        BlackboardInfo info = mData.get(position);

        // Image slots are filled only for type 1 rows; type 0 rows skip this block entirely.
        if (type != 0) {
            JSONArray images = info.getMg_re_url();
            // Every branch sets all three layers and the count text, so a recycled view keeps no
            // stale visibility; one to three images show that many layers and keep the rest
            // INVISIBLE so spacing holds.
            if (images.size() == 0) {
                holder.layer1.setVisibility(View.GONE);
                holder.layer2.setVisibility(View.GONE);
                holder.layer3.setVisibility(View.GONE);
                holder.txt_num.setVisibility(View.GONE);
            } else if (images.size() == 1) {
                holder.layer1.setVisibility(View.VISIBLE);
                holder.layer2.setVisibility(View.INVISIBLE);
                holder.layer3.setVisibility(View.INVISIBLE);
                holder.txt_num.setVisibility(View.INVISIBLE);
                ImageLoader.getInstance().displayImage(images.getString(0), holder.image1);
            } else if (images.size() == 2) {
                holder.layer1.setVisibility(View.VISIBLE);
                holder.layer2.setVisibility(View.VISIBLE);
                holder.layer3.setVisibility(View.INVISIBLE);
                holder.txt_num.setVisibility(View.INVISIBLE);
                ImageLoader.getInstance().displayImage(images.getString(0), holder.image1);
                ImageLoader.getInstance().displayImage(images.getString(1), holder.image2);
            } else if (images.size() == 3) {
                holder.layer1.setVisibility(View.VISIBLE);
                holder.layer2.setVisibility(View.VISIBLE);
                holder.layer3.setVisibility(View.VISIBLE);
                holder.txt_num.setVisibility(View.INVISIBLE);
                ImageLoader.getInstance().displayImage(images.getString(0), holder.image1);
                ImageLoader.getInstance().displayImage(images.getString(1), holder.image2);
                ImageLoader.getInstance().displayImage(images.getString(2), holder.image3);
            } else {
                holder.layer1.setVisibility(View.VISIBLE);
                holder.layer2.setVisibility(View.VISIBLE);
                holder.layer3.setVisibility(View.VISIBLE);
                holder.txt_num.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(images.getString(0), holder.image1);
                ImageLoader.getInstance().displayImage(images.getString(1), holder.image2);
                ImageLoader.getInstance().displayImage(images.getString(2), holder.image3);
                holder.txt_num.setText("共" + images.size() + "张");
            }
        }
        // Concatenating with "" turns a null content into the text "null" instead of passing null.
        holder.txt_content.setText("" + info.getContent());

        Calendar calendar = Calendar.getInstance();
        // timeline is parsed as seconds since the epoch and scaled to milliseconds; a non-numeric
        // string throws NumberFormatException.
        calendar.setTimeInMillis(Long.parseLong(info.getTimeline()) * 1000);
        Calendar nextDayCalendar = Calendar.getInstance();
        // Shifting forward one day (86,400,000 ms) lets "yesterday" be tested as "shifted date
        // equals today's date".
        nextDayCalendar.setTimeInMillis(Long.parseLong(info.getTimeline()) * 1000 + 24 * 60 * 60 * 1000);

        // Non-short-circuit & evaluates all three field comparisons; the result equals that of &&.
        boolean isToday = mCalendar.get(Calendar.YEAR) ==
                calendar.get(Calendar.YEAR)
                & mCalendar.get(Calendar.MONTH) ==
                calendar.get(Calendar.MONTH)
                & mCalendar.get(Calendar.DAY_OF_MONTH)
                ==
                calendar.get(Calendar.DAY_OF_MONTH);

        if (isToday) {
            holder.txt_day.setText("今天");
            holder.txt_month.setVisibility(View.GONE);

        } else {
            boolean isNextDay = mCalendar.get(Calendar.YEAR) ==
                    nextDayCalendar.get(Calendar.YEAR)
                    & mCalendar.get(Calendar.MONTH) ==
                    nextDayCalendar.get(Calendar.MONTH)
                    & mCalendar.get(Calendar.DAY_OF_MONTH)
                    ==
                    nextDayCalendar.get(Calendar.DAY_OF_MONTH);
            // Example: an entry at 23:00 on the 9th, viewed on the 10th, shifts to 23:00 on the
            // 10th and matches.
            if (isNextDay) {
                holder.txt_day.setText("昨天");
                holder.txt_month.setVisibility(View.GONE);
            } else {
                // Calendar.MONTH is zero-based, hence the +1, so March (2) shows "3月".
                holder.txt_day.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
                holder.txt_month.setText(calendar.get(Calendar.MONTH) + 1 + "月");
                holder.txt_month.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        BlackboardInfo info = mData.get(position);
        // Type 0 when mg_url is null, otherwise 1.
        return info.getMg_url() == null ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType can return.
        return 2;
    }

}
