/*
 * ListView adapter for system messages laid out as a two-part row. The left content area gets full
 * width, and a right "删除" panel gets the fixed width mRightWidth. A click on the right panel
 * reports the row's position to IOnItemRightClickListener. getCount and getItem treat a null data
 * set as empty.
 */
package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.SystemMessageListInfo;
import net.bravatra.library.utils.Utils;

public class SwipeAdapter extends BaseAdapter {

    private Context mContext = null;
    private Entities<SystemMessageListInfo> mData = null;
    /**
     * Pixel width applied to the right panel's layout params on every bind.
     */
    private int mRightWidth = 0;

    private IOnItemRightClickListener mListener = null;
    private String userId;

    public SwipeAdapter(Context ctx, String id, Entities<SystemMessageListInfo> data, int rightWidth, IOnItemRightClickListener l) {
        userId = id;
        mContext = ctx;
        mData = data;
        mRightWidth = rightWidth;
        mListener = l;
    }

    /**
     * Receives the clicked right panel view and the position of its row.
     */
    public interface IOnItemRightClickListener {
        void onRightClick(View v, int position);
    }

    @Override
    public int getCount() {
        // A null data set counts as an empty list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder item;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_list, parent, false);
            item = new ViewHolder();

            item.item_right = convertView.findViewById(R.id.item_right);
            item.item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);
            item.item_left = convertView.findViewById(R.id.item_left);
            item.hint = (ImageView) convertView.findViewById(R.id.hint);
            item.txt_title = (TextView) convertView.findViewById(R.id.title);
            item.txt_time = (TextView) convertView.findViewById(R.id.time);
            item.txt_content = (TextView) convertView.findViewById(R.id.message);
            convertView.setTag(item);

        } else {
            item = (ViewHolder) convertView.getTag();
        }

        SystemMessageListInfo info = mData.get(position);
        // A read flag of "0" hides the hint and any other value shows it; a null flag throws on
        // equals.
        if (info.getRead().equals("0")) {
            item.hint.setVisibility(View.INVISIBLE);
        } else {
            item.hint.setVisibility(View.VISIBLE);
        }

        item.txt_title.setText("" + info.getSubject());
        // addtime is parsed as a long and handed to Utils.parseLongToTime, which decides how it is
        // rendered.
        item.txt_time.setText(Utils.parseLongToTime(Long.parseLong(info.getAddtime())));
        item.txt_content.setText(Html.fromHtml("" + info.getContent()));

        // Layout params are reset on every bind, so recycled rows always get full-width left
        // content and an mRightWidth right panel.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        item.item_left.setLayoutParams(lp1);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        item.item_right.setLayoutParams(lp2);

        item.item_right_txt.setText("删除");

        // The position goes into the panel's tag and is read back at click time, so a recycled
        // view reports the position it was last bound to.
        item.item_right.setTag(position);
        item.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick(v, (Integer) v.getTag());
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        View item_left, item_right;
        TextView item_right_txt;
        TextView txt_title, txt_time, txt_content;
        ImageView hint;
    }

}
