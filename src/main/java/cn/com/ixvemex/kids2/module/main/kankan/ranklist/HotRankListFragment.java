/*
 * Fills the inherited KankanContentFragment list with hot KanKanProxy entries for the current
 * user, sending mParam1 as the list type (week or total from RankListPageAdapter). loadData
 * requests from 0 and replaces dataList. loadMoreData requests the next page and appends it,
 * showing an end footer for an empty page and an error footer on failure. Each successful response
 * re-registers mOnScrollListener on the recycler view.
 */
package cn.com.ixvemex.kids2.module.main.kankan.ranklist;

import android.os.Bundle;
import android.widget.Toast;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.KanKanProxy;
import cn.com.ixvemex.kids2.module.main.BadgeCountRefresh;
import cn.com.ixvemex.kids2.module.main.kankan.KankanContentFragment;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

import java.util.List;

public class HotRankListFragment extends KankanContentFragment {

    /**
     * Counts the rows appended by load-more. The next page starts at offset + limit: 10 after a
     * refresh, and 20 after one full page of 10.
     */
    private int offset;
    private int limit=10;

    public static HotRankListFragment newInstance(String param1,String param2) {
        HotRankListFragment fragment = new HotRankListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HotRankListFragment() {
    }

    @Override
    protected int getViewID() {
        return R.layout.fragment_hot_rank_list;
    }

    @Override
    public void loadData() {
        // Without an account proxy there is no user id to send, so the spinner is hidden and the
        // user is asked to reopen the app; no request is made.
        if (AccountProxy.getAccountProxy()==null){
            hideLoadingIcon();
            Toast.makeText(getContext(), "发生错误,请重新打开APP", Toast.LENGTH_SHORT).show();
            return;
        }

        KanKanProxy.getHotKanKanList(AccountProxy.getAccountProxy().getModel().getUser_id(), mParam1, "0", limit + "", new OKListener<List<KanKanProxy>>() {
            @Override
            public void onOK(List<KanKanProxy> res, JSONObject response) {
                hideLoadingIcon();
                offset=0;
                dataList.clear();
                dataList.addAll(res);
                // Removing before adding keeps mOnScrollListener registered once, however many
                // loads have completed.
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
                adapter.notifyDataSetChanged();
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                hideLoadingIcon();
                // The callback can arrive after the fragment has left its activity. With no
                // activity there is no context for the toast, so the method returns once the
                // spinner is hidden.
                if (getActivity()==null) return;
                Toast.makeText(getActivity(), error.getMessage()+error.getDetailsMessage(), Toast.LENGTH_SHORT).show();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIcon();
                if (getActivity()==null) return;
                Toast.makeText(getActivity(), "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void loadMoreData() {
        KanKanProxy.getHotKanKanList(AccountProxy.getAccountProxy().getModel().getUser_id(), mParam1, (offset+limit) + "", limit + "", new OKListener<List<KanKanProxy>>() {
            @Override
            public void onOK(List<KanKanProxy> res, JSONObject response) {
                // A null or empty page leaves offset and dataList unchanged and shows the end
                // footer, but the scroll listener is still re-registered.
                if (res==null||res.size()<1){
                    showEndFooterView();
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                    return;
                }

                offset+=res.size();
                dataList.addAll(res);
                hideFooterView();
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
                adapter.notifyDataSetChanged();
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                showErrorFooterView();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorFooterView();
            }
        });
    }

    /**
     * Badge count refresh events are ignored by this list.
     */
    @Override
    public void onEventMainThread(BadgeCountRefresh event) {

    }
}
