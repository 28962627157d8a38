package cn.com.ixvemex.kids.common;

import android.content.Context;

import net.bravatra.library.entity.Entities;

/**
 * 列表适配器基类：数据为Entities，子类只写getView。
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    protected Entities<T> mData;

    public BaseAdapter(Context context, Entities<T> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /** Object, as in android's BaseAdapter: subclasses override it with Object or their row type. */
    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
