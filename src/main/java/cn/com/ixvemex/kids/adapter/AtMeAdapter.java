/*
 * Binds a list of mention entries to rows showing a circular avatar, an unread marker, the sender
 * caption, the content and a formatted time. The data and context come from the shared base
 * adapter through mData and mContext. A recycled row's view references are cached in its tag, and
 * every field is rebound on each call.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.bravatra.library.entity.AtMeInfo;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.utils.Utils;

public class AtMeAdapter extends BaseAdapter<AtMeInfo> {

	private DisplayImageOptions options;
	public AtMeAdapter(Context context, Entities<AtMeInfo> data) {
		super(context, data);
		int headWidthHeight = mContext.getResources().getDimensionPixelSize(
				R.dimen.head_width_height);
		// The circle radius is half of the regular head dimension.
		this.options = Utils.getCircleDisplayImageOptions(headWidthHeight / 2);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_atme, null);
		}
		// A freshly inflated row has no tag, so a null result here triggers the one-time view
		// lookup.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.hint = convertView.findViewById(R.id.hint);
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.txt_name = (TextView) convertView.findViewById(R.id.name);
			holder.txt_time = (TextView) convertView.findViewById(R.id.time);
			holder.txt_content = (TextView) convertView
					.findViewById(R.id.content);
			convertView.setTag(holder);
		}

		AtMeInfo info = mData.get(position);
		ImageLoader.getInstance().displayImage(info.getPhoto(), holder.head,
				options);
		// The marker is hidden only when the flag is exactly "0"; any other value, including null,
		// shows it.
		if ("0".equals(info.getNew()))
			holder.hint.setVisibility(View.GONE);
		else
			holder.hint.setVisibility(View.VISIBLE);
		holder.txt_name.setText(info.getSon_name() + "的" + info.getRelation());
		// Prefixing with an empty string turns a null content into the text "null" instead of
		// passing null to setText.
		holder.txt_content.setText("" + info.getContent());
		// The timeline must be a numeric string; anything else makes Long.parseLong throw
		// NumberFormatException.
		holder.txt_time.setText(Utils.parseLongToTime(Long.parseLong(info
				.getTimeline())));
		return convertView;
	}

	private class ViewHolder {
		View hint;
		ImageView head;
		TextView txt_name, txt_time, txt_content;
	}

}
