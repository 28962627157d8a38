package cn.com.ixvemex.kids2.widget.endlessrecyclerview.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvemex.kids2.widget.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.weight.LoadingFooter;

/**
 * 设置列表底部LoadingFooter的状态；列表须用HeaderAndFooterRecyclerViewAdapter。
 */
public class RecyclerViewStateUtils {

    /**
     * 没有底部时先加上一个。列表不足pageSize行时不加底部；网络错误时点击底部调用errorListener。
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize, LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing()) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = adapterOf(recyclerView);
        if (adapter == null || adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer = (LoadingFooter) adapter.getFooterView();
        if (footer == null) {
            footer = new LoadingFooter(instance);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        if (state == LoadingFooter.State.Loading) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** 已有底部时改它的状态。 */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        HeaderAndFooterRecyclerViewAdapter adapter = adapterOf(recyclerView);
        if (adapter != null && adapter.getFooterView() instanceof LoadingFooter) {
            ((LoadingFooter) adapter.getFooterView()).setState(state);
        }
    }

    /** 底部当前的状态；没有底部时为Normal。 */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = adapterOf(recyclerView);
        if (adapter != null && adapter.getFooterView() instanceof LoadingFooter) {
            return ((LoadingFooter) adapter.getFooterView()).getState();
        }
        return LoadingFooter.State.Normal;
    }

    private static HeaderAndFooterRecyclerViewAdapter adapterOf(RecyclerView recyclerView) {
        RecyclerView.Adapter outer = recyclerView.getAdapter();
        return outer instanceof HeaderAndFooterRecyclerViewAdapter ? (HeaderAndFooterRecyclerViewAdapter) outer : null;
    }
}
