package cn.com.ixvemex.kids2.module.post.idea.ChoosePermission;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.ClazzProxy;

import java.util.List;

/**
 * 可见班级列表：每行一个班级，点一下选中或取消。
 */
public class ClazzAdapter extends RecyclerView.Adapter<ClazzAdapter.ViewHolder> {
    private final List<ClazzProxy> dataList;
    private final Context context;

    public ClazzAdapter(List<ClazzProxy> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_clazz, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ClazzProxy clazzProxy = dataList.get(position);
        holder.tvClazz.setText(clazzProxy.getModel().getClass_name());
        holder.tvClazz.setChecked(clazzProxy.isSelect);
        holder.tvClazz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clazzProxy.isSelect = !clazzProxy.isSelect;
                holder.tvClazz.setChecked(clazzProxy.isSelect);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView tvClazz;

        ViewHolder(View itemView) {
            super(itemView);
            tvClazz = (CheckedTextView) itemView.findViewById(R.id.tv_clazz);
        }
    }
}
