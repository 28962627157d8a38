package cn.com.ixvemex.kids2.widget.endlessrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

    /** 给用HeaderAndFooterRecyclerViewAdapter的列表设一个头部View（只设一次）。 */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter outer = recyclerView.getAdapter();
        if (!(outer instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outer;
        if (adapter.getHeaderViewsCount() == 0) {
            adapter.addHeaderView(view);
        }
    }
}
