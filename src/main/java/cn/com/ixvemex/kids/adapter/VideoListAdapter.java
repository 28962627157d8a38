/*
 * Lists video cameras, each row with a location label, a SurfaceView, a progress bar and a play
 * control. Tapping the control passes the row's position and SurfaceView to the OnBtnClickListener
 * set through setOnBtnClickListener. The position is written to the SurfaceView's tag on each bind
 * and read back when the click happens.
 */
package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.BaseAdapter;

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.VideoSurveillanceInfo;

public class VideoListAdapter extends BaseAdapter<VideoSurveillanceInfo> {

    private OnBtnClickListener onBtnClickListener = null;
    Context mContext;
    Entities<VideoSurveillanceInfo> data;

    public VideoListAdapter(Context context, Entities<VideoSurveillanceInfo> data) {
        super(context, data);
        this.mContext = context;
        this.data = data;
    }


    class ViewHolder {
        TextView camera_location;
        SurfaceView surfaceView;
        ProgressBar videoProgressBar;
        ImageView ctrlPlayed;
    }

    /**
     * Counts from this class's own data field; null data gives zero rows.
     */
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_list, null);
            holder = new ViewHolder();
            holder.camera_location = (TextView) convertView.findViewById(R.id.camera_location);
            holder.surfaceView = (SurfaceView) convertView.findViewById(R.id.surfaceView);
            holder.videoProgressBar = (ProgressBar) convertView.findViewById(R.id.videoProgressBar);
            holder.ctrlPlayed = (ImageView) convertView.findViewById(R.id.ctrlPlayed);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Tags are refreshed on every bind so a recycled row reports its current position.
        holder.surfaceView.setTag(position);
        holder.ctrlPlayed.setTag(position);
        // A new listener is attached on each bind, tied to this row's SurfaceView.
        holder.ctrlPlayed.setOnClickListener(new OnClickListener(holder.surfaceView));

        VideoSurveillanceInfo info = data.get(position);
        // The camera location is shown followed by an apostrophe.
        holder.camera_location.setText(info.getCamera_location() + "'");

        return convertView;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        void OnClick(int position, SurfaceView surfaceView);
    }

    /**
     * Reads the position from the SurfaceView's tag, not from the clicked view, and does nothing
     * while no OnBtnClickListener is set.
     */
    class OnClickListener implements View.OnClickListener {
        private SurfaceView playView;

        public OnClickListener(SurfaceView playView) {
            this.playView = playView;
        }

        @Override
        public void onClick(View v) {
            if (onBtnClickListener != null) {
                onBtnClickListener.OnClick((Integer) playView.getTag(), playView);
            }
        }
    }

}
