/*
 * Shows a paged list of entries for one category id, with pull-to-refresh and loading more when
 * the list is scrolled to its end. newInstance stores the id and name as arguments, and onCreate
 * reads them back. Pull-to-refresh, the end-of-list scroll and an OK result from the detail screen
 * all funnel into getListData, which appends each page to mData. FaxianListAdapter holds that same
 * list, so each change is followed by notifyDataSetChanged. Tapping a row opens
 * FaxianXiangqingActivity with request code 1.
 */
package cn.com.ixvemex.kids2.module.main.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.ixvemex.kids.fragment.BaseFragment;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.Account;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.EndlessRecyclerOnScrollListener;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.utils.RecyclerViewStateUtils;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.weight.LoadingFooter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

public class FaxianItemFragment extends BaseFragment implements FaxianListAdapter.OnItemClickListener{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Next page to request. It advances only after a non-empty page arrives, so an empty or failed
     * reply leaves the same page to be requested again.
     */
    int page = 1;

    // Number of the latest request, and whether it is still pending.
    int requestSeq;
    boolean loading;

    /**
     * Shared with FaxianListAdapter. It is cleared in place, never replaced, so the adapter always
     * reads the current rows.
     */
    List<FaxianListInfo> mData;
    FaxianListAdapter mAdapter;

    String mId;
    String name;

    public static FaxianItemFragment newInstance(String id,String name){
        FaxianItemFragment fragment = new FaxianItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putString("name",name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance; otherwise mId and
        // name stay null.
        if(getArguments()!=null){
            mId = getArguments().getString("id");
            name= getArguments().getString("name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faxian_item,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_default));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 with an empty list. Because getListData bumps
                // requestSeq, a reply still pending from before the refresh is dropped and cannot
                // append stale rows.
                page = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getListData();
            }
        });
        // This must run before getListData, since the reply handler and the refresh listener both
        // use the mData and mAdapter created here.
        initRecyclerView();
        getListData();
    }

    private void initRecyclerView(){
        mData = new ArrayList<>();
        mAdapter = new FaxianListAdapter(mData,getActivity(),name);
        mAdapter.setOnItemClickListener(this);
        // The wrapper adds a footer row below the items, and the footer helpers switch its state
        // through recyclerView.
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    public void getListData(){
        // For example, the first load takes seq 1. If a refresh starts before that reply arrives,
        // it takes seq 2, and the reply for 1 no longer matches, so it is ignored.
        final int seq = ++requestSeq;
        loading = true;
        Account account = AccountProxy.getAccountProxy().getModel();
        RequestUtils.faxianList(getActivity(), account.getUser_id(), mId, String.valueOf(page), new StringRequestListener(getActivity()) {
            @Override
            public void onResponse(String object) {
                // Replies to older requests are dropped. The spinner stops on every response to
                // the latest request, whether it succeeded or not. onError stops it too.
                if (seq != requestSeq) return;
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject json = new JSONObject(object);
                    if(json.optJSONObject("status").optInt("succeed",-1)==1){
                        List<FaxianListInfo> list = JSON.parseObject(json.optString("data"),new TypeReference<ArrayList<FaxianListInfo>>(){});
                        mData.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        // For example, if page 2 returns ten items, the footer is hidden and page
                        // becomes 3. If page 3 then returns an empty list, the end footer is shown
                        // and page stays at 3.
                        if(list.size()>0){
                            hideFooterView();
                            page++;
                        }else{
                            showEndFooterView();
                        }
                    }else{
                        Toaster.toaster(json.getJSONObject("status").getString("error_desc"));
                        hideFooterView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideFooterView();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // The base handling runs even for replies to older requests; only the state reset
                // below is skipped for them.
                super.onError(errorCode, message);
                if (seq != requestSeq) return;
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // Load-more runs only after the first page has filled the list and when no request is
            // pending. The first page always comes from onViewCreated or a refresh.
            if(!loading && mData != null && mData.size() > 0) {
                showLoadFooterView();
                getListData();
            }

        }
    };


    public void showLoadFooterView(){
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, mData.size(), LoadingFooter.State.Loading, null);
    }

    public void hideFooterView(){
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
    }

    public void showEndFooterView(){
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
    }

    @Override
    public void onItemClick(View v,int position) {
        // No header is added to the wrapper, so the adapter position equals the index in mData.
        FaxianListInfo info = mData.get(position);

        Intent intent = new Intent(getContext(),FaxianXiangqingActivity.class);
        intent.putExtra("title",name);
        intent.putExtra("info",info);
        startActivityForResult(intent,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1 reloads from page 1. Any other result code goes to
        // super.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                page = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getListData();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
