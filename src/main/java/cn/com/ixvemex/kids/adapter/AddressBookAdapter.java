/*
 * Lays out a contacts list as two sections, a header row followed by the teachers, then a second
 * header row followed by the parents. Each position is mapped onto either a header or an index
 * into one of the two lists, using the teacher list's size as the boundary. getCount, getItem,
 * getItemViewType and getView all use that same mapping. Entry rows show a round avatar loaded
 * through ImageLoader plus a caption built from the entity's fields.
 */
package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.bravatra.library.entity.Patriarch;
import net.bravatra.library.entity.Teacher;
import net.bravatra.library.utils.Utils;

/**
 * Rows are not stored as a single list; positions are derived on the fly from the sizes of the two
 * lists.
 */
public class AddressBookAdapter extends BaseAdapter {
	Context context;
	List<Teacher> teacherList;
	List<Patriarch> patriarcheList;
	private DisplayImageOptions options;

	public AddressBookAdapter(Context context, List<Teacher> teacher,
			List<Patriarch> patriarche) {
		int headWidthHeight = context.getResources().getDimensionPixelSize(
				R.dimen.head_small_width_height);
		// Avatars are rendered as circles whose corner radius is half the small head dimension.
		this.options = Utils.getCircleDisplayImageOptions(headWidthHeight / 2);

		this.teacherList = teacher;
		this.patriarcheList = patriarche;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Two rows are added for the section headers. With 3 teachers and 2 parents this gives 7
		// rows: 0 is a header, 1–3 are teachers, 4 is a header and 5–6 are parents.
		return teacherList == null && patriarcheList == null ? 0 : teacherList
				.size() + patriarcheList.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Header positions return null. Teacher rows subtract 1 for the first header, and parent
		// rows subtract both headers plus the teacher count, so position 5 above maps to parent
		// index 0.
		return position == 0 || position == teacherList.size() + 1 ? null
				: position < teacherList.size() + 1 ? teacherList
						.get(position - 1) : patriarcheList.get(position - 2
						- teacherList.size());
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// The view type is worked out before inflating so that a recycled view always has the same
		// layout as the row it is reused for.
		int layoutType = getItemViewType(position);
		if (convertView == null) {
			// title
			if (layoutType == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_addressbook0, null);
			} else
			// normal
			{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_addressbook1, null);
			}
			viewHolder = new ViewHolder();
			viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
			viewHolder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// /set data
		if (position == 0) {
			// Header rows set their label through findViewById and leave the holder's avatar
			// untouched.
			TextView textView = (TextView) convertView
					.findViewById(R.id.text);
			textView.setText("教师");
		} else if (position == teacherList.size() + 1) {
			TextView textView = (TextView) convertView
					.findViewById(R.id.text);
			textView.setText("家长");
		} else {
			String url = "";
			String txt = "";
			if (position < teacherList.size() + 1) {
				url = teacherList.get(position - 1).getPhoto();
				// The teacher caption is the duty and the user name joined by a hyphen.
				txt = teacherList.get(position - 1).getDuty()
						+ "-"
						+ teacherList.get(position - 1).getUser_name();
			} else {
				url = patriarcheList.get(position - 2 - teacherList.size())
						.getPhoto();
				txt = patriarcheList.get(position - 2 - teacherList.size())
						.getSon_name()
						+ "的"
						+ patriarcheList.get(position - 2 - teacherList.size())
								.getRelation();
			}
			ImageLoader.getInstance().displayImage(url, viewHolder.head,
					options);
			viewHolder.text.setText(txt);

		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 marks the two header positions and type 1 marks every entry, which matches the
		// count of 2 returned below.
		return position == 0 || position == teacherList.size() + 1 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Caches the avatar and text views in the row's tag so that recycled rows skip the lookups.
	 */
	static class ViewHolder {
		ImageView head;
		TextView text;
	}

}
