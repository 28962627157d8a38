/*
 * Lists daily diet posts, each with a title, a time, a view count and up to three thumbnails taken
 * from the post's image URL array. Each thumbnail stores its row position as a tag. Its click
 * listener reads that tag back, starts DietDetails with the post and the index of the tapped image
 * (0, 1 or 2), and sends a view-count request for the post through add. The adapter uses the
 * mContext and mData fields inherited from BaseAdapter. The request's callbacks do nothing, so the
 * shown count is not changed here.
 */
package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.BaseAdapter;
import cn.com.ixvemex.kids.ui.DietDetails;

import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.bravatra.library.entity.DailyDietInfo;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.http.RequestListener;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.utils.Utils;

public class DailyDietAdapter extends BaseAdapter<DailyDietInfo> {

    public DailyDietAdapter(Context context, Entities<DailyDietInfo> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_daily_diet, null);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
            holder.txt_title = (TextView) convertView.findViewById(R.id.name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.time);

            holder.tv_viewsCount = (TextView) convertView.findViewById(R.id.tv_viewsCount);

            convertView.setTag(holder);
        }
        // Final so the click listeners created below can capture the post bound to this row.
        final DailyDietInfo bean = mData.get(position);

        JSONArray images = bean.getMg_url();
        // The row position is kept on the view itself. "" + tag turns the Integer into a String,
        // and parseInt turns it back into an int. For example, a tag of 4 selects mData.get(4).
        holder.image1.setTag(position);
        // A new listener is set on every bind, replacing the one from the row this view showed
        // before.
        holder.image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt("" + v.getTag());
                Intent intent = new Intent(mContext, DietDetails.class);
                // If a DietDetails instance is already in the task, the activities above it are
                // cleared and that instance receives the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The post must implement Parcelable, or this cast throws ClassCastException when
                // the image is tapped.
                intent.putExtra("info", (Parcelable) mData.get(index));
                // Tells DietDetails which of the three thumbnails was tapped.
                intent.putExtra("index", 0);
                // The view-count request is sent before the new screen starts, and the click does
                // not wait for it.
                add(bean);
                mContext.startActivity(intent);
            }
        });

        holder.image2.setTag(position);
        holder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt("" + v.getTag());
                Intent intent = new Intent(mContext, DietDetails.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("info", (Parcelable) mData.get(index));
                intent.putExtra("index", 1);
                add(bean);
                mContext.startActivity(intent);
            }
        });

        holder.image3.setTag(position);
        holder.image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt("" + v.getTag());
                Intent intent = new Intent(mContext, DietDetails.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("info", (Parcelable) mData.get(index));
                intent.putExtra("index", 2);
                add(bean);
                mContext.startActivity(intent);
            }
        });

        // A null or empty array hides all three images. Arrays of three or more show only the
        // first three. For example, five URLs fill image1 to image3 with entries 0, 1 and 2.
        if (null == images) {
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
        } else if (images.size() == 0) {
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
        } else if (images.size() == 1) {
            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(images.getString(0), holder.image1);
        } else if (images.size() == 2) {
            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(images.getString(0), holder.image1);
            ImageLoader.getInstance().displayImage(images.getString(1), holder.image2);
        } else {
            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(images.getString(0), holder.image1);
            ImageLoader.getInstance().displayImage(images.getString(1), holder.image2);
            ImageLoader.getInstance().displayImage(images.getString(2), holder.image3);
        }
        holder.txt_title.setText("" + bean.getTitle());
        // timeline must be a numeric string. A null or non-numeric value makes Long.parseLong
        // throw while the row is bound.
        holder.txt_time.setText(Utils.parseLongToTime(Long.parseLong(bean.getTimeline())));
        holder.tv_viewsCount.setText(bean.getViews());
        return convertView;
    }

    /**
     * Sends the post's pid to the view-count endpoint. Every callback is empty, so success, errors
     * and cancellation are all ignored.
     */
    private void add(DailyDietInfo bean) {

        RequestUtils.viewsCountAdd(mContext, new RequestListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int status, String result) {

            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onProgressUpdate(int totalSize, int progress) {

            }

            @Override
            public void onResponse(ArrayList object) {

            }

            @Override
            public void onResponse(Object object) {

            }
        }, bean.getPid());
    }

    /**
     * Caches the six child views of one inflated row.
     */
    private class ViewHolder {
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView txt_title;
        TextView txt_time;
        TextView tv_viewsCount;
    }
}
