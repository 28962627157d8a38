package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.BaseAdapter;

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.ShopInfo;

/**
 * 视频会员套餐列表，选中的一行打勾（默认第一行）。
 */
public class ShopListAdapter extends BaseAdapter<ShopInfo> {
    private int selectNum = 0;

    public ShopListAdapter(Context context, Entities<ShopInfo> data) {
        super(context, data);
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop, parent, false);
        }
        ShopInfo info = mData.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(info.getShopname() + "（" + info.getDays() + "天）");
        ((TextView) convertView.findViewById(R.id.price)).setText("¥" + info.getTotal_price());
        convertView.findViewById(R.id.checked).setVisibility(position == selectNum ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
