/*
 * Replacement for the com.rdxer sectioned RecyclerView adapter (not served): sections, each a
 * header row followed by its child rows; a tap on a child row reports its section and row.
 */
package com.rdxer.baserecyclerviewadapter.listviewadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseListRecyclerViewAdapter<H, C> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHILD = 1;

    protected Context context;
    protected LayoutInflater inflater;
    private OnItemClickListener<H, C> onItemClickListener;

    public BaseListRecyclerViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract int getSectionCount();

    public abstract int getItemCountInSection(int section);

    public abstract <HVH extends HeaderViewHolder<H>> HVH onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract <CVH extends ChildViewHolder<C>> CVH onCreateChileViewHolder(ViewGroup parent, int viewType);

    public abstract C getChildModel(int section, int row);

    public abstract H getHeaderModel(int section);

    public void setOnItemClickListener(OnItemClickListener<H, C> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** {section, row} of an adapter position; row -1 is the section's header. */
    private int[] locate(int position) {
        for (int section = 0; section < getSectionCount(); section++) {
            int size = getItemCountInSection(section) + 1;
            if (position < size) {
                return new int[]{section, position - 1};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getItemCountInSection(section) + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }
        return onCreateChileViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int[] at = locate(position);
        if (at[1] < 0) {
            ((HeaderViewHolder<H>) holder).bindView(getHeaderModel(at[0]));
            return;
        }
        ((ChildViewHolder<C>) holder).bindView(getChildModel(at[0], at[1]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseListRecyclerViewAdapter.this, at[0], at[1]);
                }
            }
        });
    }

    public interface OnItemClickListener<H, C> {
        void onItemClick(BaseListRecyclerViewAdapter<H, C> item, int section, int row);
    }

    public abstract static class HeaderViewHolder<H> extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            findView(itemView);
        }

        public abstract void findView(View itemView);

        public abstract void bindView(H model);
    }

    public abstract static class ChildViewHolder<C> extends RecyclerView.ViewHolder {
        public ChildViewHolder(View itemView) {
            super(itemView);
            findView(itemView);
        }

        public abstract void findView(View itemView);

        public abstract void bindView(C model);
    }
}
