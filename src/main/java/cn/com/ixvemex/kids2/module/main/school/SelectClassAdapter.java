/*
 * Maps a list of SchoolInfo onto BaseListRecyclerViewAdapter's section model: each school is one
 * section with its name as a styled header, and each entry of its class list is one child row.
 * Counts and model lookups all index the same dataList, so the list must not change without the
 * adapter being told.
 */
package cn.com.ixvemex.kids2.module.main.school;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvemex.kids2.R;

import com.rdxer.baserecyclerviewadapter.listviewadapter.BaseListRecyclerViewAdapter;

import java.util.List;

public class SelectClassAdapter extends BaseListRecyclerViewAdapter<SchoolInfo, SchoolInfo.ClassInfoBean> {
    /**
     * Kept as passed in; a school whose class list is null makes getItemCountInSection throw
     * NullPointerException.
     */
    List<SchoolInfo> dataList;
    
    public SelectClassAdapter(Context context, List<SchoolInfo> dataList) {
        super(context);
        this.dataList=dataList;
    }
    
    @Override
    public int getSectionCount() {
        return dataList.size();
    }
    
    @Override
    public int getItemCountInSection(int section) {
        // For two schools with 3 and 0 classes the adapter has 2 sections, the second showing only
        // its header with no rows.
        return dataList.get(section).getClass_info().size();
    }
    
    @Override
    public <HVH extends HeaderViewHolder<SchoolInfo>> HVH onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_default_header, parent, false);
        // The unchecked cast relies on the base adapter asking for a holder type that _HVH
        // satisfies, HeaderViewHolder<SchoolInfo>; the same holds for _CVH below.
        return (HVH) new _HVH(view);
    }
    
    @Override
    public <CVH extends ChildViewHolder<SchoolInfo.ClassInfoBean>> CVH onCreateChileViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_default_child, parent, false);
        return (CVH) new _CVH(view);
    }
    
    @Override
    public SchoolInfo.ClassInfoBean getChildModel(int section, int row) {
        return dataList.get(section).getClass_info().get(row);
    }
    
    @Override
    public SchoolInfo getHeaderModel(int section) {
        return dataList.get(section);
    }
    
    
    class _HVH extends HeaderViewHolder<SchoolInfo> {
        TextView title;
        
        public _HVH(View itemView) {
            super(itemView);
        }
        
        
        @Override
        public void findView(View itemView) {
            title = (TextView) itemView.findViewById(R.id.title);
        }
        
        @Override
        public void bindView(SchoolInfo model) {
            title.setText(model.getSchool_name());
            // Colours are set on every bind, so a recycled header view always gets the theme
            // background and white text.
            title.setBackgroundColor( ContextCompat.getColor(context,R.color.theme_default));
            title.setTextColor(Color.WHITE);
        }
    }
    
    class _CVH extends ChildViewHolder<SchoolInfo.ClassInfoBean> {
        private TextView title;
        
        public _CVH(View itemView) {
            super(itemView);
        }
        
        
        @Override
        public void findView(View itemView) {
            title = (TextView) itemView.findViewById(R.id.title);
        }
        
        @Override
        public void bindView(SchoolInfo.ClassInfoBean model) {
            title.setText(model.getClass_name());
        }
        
    }
    
}
