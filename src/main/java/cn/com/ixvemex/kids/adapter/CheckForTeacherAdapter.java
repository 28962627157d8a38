/*
 * Shows one cell per child in a class: the child's name, a round photo or a default picture by
 * sex, and a status icon picked from the child's type code. getView reuses a recycled row and its
 * cached ViewHolder, reads the child at that position from mData, and resets the icon and mask
 * before setting them again. getCount and getItem read the same mData, so the cells always match
 * the list. The image options are built once in the constructor and used for every photo load.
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

import net.bravatra.library.entity.ClassSonInfoNET;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.utils.Utils;

public class CheckForTeacherAdapter extends BaseAdapter<ClassSonInfoNET> {

    /**
     * Declared again here, so code in this class reads this field and not the inherited one of the
     * same name. The constructor sets it to the same list it passes to super.
     */
    protected Entities<ClassSonInfoNET> mData;
    protected Context mContext;

    private DisplayImageOptions options;

    public CheckForTeacherAdapter(Context context, Entities<ClassSonInfoNET> mData) {
        super(context, mData);
        // The radius argument is half the small head size in pixels. For example, an 80 px head
        // gives 40.
        options = Utils.getCircleDisplayImageOptions(context.getResources().getDimensionPixelSize(R.dimen.head_small_width_height) / 2);
        this.mData = mData;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when the list has no recycled view to offer.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check, null);
        }

        // The holder is kept in the view's tag, so findViewById runs only once for each inflated
        // row.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.kidsName = (TextView) convertView.findViewById(R.id.kidsName);
            holder.kidsPhoto = (ImageView) convertView.findViewById(R.id.kidsHead);

            holder.iv_checkType = (ImageView) convertView.findViewById(R.id.iv_checkType);
            holder.mask = (ImageView) convertView.findViewById(R.id.mask);
            convertView.setTag(holder);
        }
        ClassSonInfoNET bean = mData.get(position);

        String photo = bean.getTitleimg();
        // A single-space titleimg is the "no photo" marker. Such rows get a default drawable: boy
        // when son_sex is "1", girl for any other value. Every other titleimg, including null or
        // empty, goes to ImageLoader.
        if (" ".equals(photo)) {
            if ("1".equals(bean.getSon_sex())) {
                holder.kidsPhoto.setImageResource(R.drawable.son_boy);
            } else {
                holder.kidsPhoto.setImageResource(R.drawable.son_girl);
            }
        } else {
            ImageLoader.getInstance().displayImage(photo, holder.kidsPhoto, options);
        }

        // A recycled row may still show the mask or icon from another child, so both are cleared
        // first. Type "-1" then shows only the mask, and a type matching no branch leaves both
        // cleared.
        holder.mask.setVisibility(View.GONE);
        holder.iv_checkType.setImageResource(0);
        if ("1".equals(bean.getType())) {
            holder.iv_checkType.setImageResource(R.drawable.check);
        } else if ("2".equals(bean.getType())) {
            holder.iv_checkType.setImageResource(R.drawable.leave);
        } else if ("3".equals(bean.getType())) {
            holder.iv_checkType.setImageResource(R.drawable.leave_of_absence);
        } else if ("4".equals(bean.getType())) {
            holder.iv_checkType.setImageResource(R.drawable.sick_leave);
        } else if (" ".equals(bean.getType())) {
            holder.iv_checkType.setImageResource(0);
            holder.mask.setVisibility(View.GONE);
        } else if ("-1".equals(bean.getType())) {
            holder.mask.setVisibility(View.VISIBLE);
        }

        holder.kidsName.setText(bean.getSon_name());
        return convertView;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ClassSonInfoNET getItem(int position) {
        // Returns the same element getView binds at this position.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    /**
     * Caches the four child views of one inflated row, and is stored as that row's tag.
     */
    private class ViewHolder {
        TextView kidsName;
        ImageView iv_checkType;
        ImageView kidsPhoto;
        ImageView mask;
    }
}
