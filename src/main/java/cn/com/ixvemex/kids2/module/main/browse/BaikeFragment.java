/*
 * Shows a paged list of entries for one category, identified by the id and name passed as
 * arguments. Pages are fetched from the server and appended to a list that the adapter reads
 * directly. The id of the last loaded item is kept in aid and sent as the cursor for the next
 * page. Pull-to-refresh, and a RESULT_OK return from the detail screen, both clear the list and
 * the cursor and then load again from the start. requestSeq ensures that only the reply to the
 * newest request changes the list, so a late reply cannot append an old page after a reset.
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

public class BaikeFragment extends BaseFragment implements BaikeAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    List<BaikeListInfo> mData;
    BaikeAdapter mAdapter;
    String name;
    /**
     * This is the paging cursor. It is reset to empty before a reload from the start, and after
     * each successful reply it is set to the id of the last item in the list.
     */
    String aid = "";
    /**
     * This is the category id read from the arguments and sent with every list request.
     */
    String mId;
    // Number of the latest request; replies to older ones are dropped.
    int requestSeq;
    public EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // The next page is requested only when at least one item is already loaded, so
            // scrolling an empty list does not add a second request next to the initial load or a
            // refresh.
            if (mData != null && mData.size() > 0) {
                showLoadFooterView();
                getListData();
            }
        }
    };

    public static BaikeFragment newInstance(String id, String name) {
        BaikeFragment fragment = new BaikeFragment();
        Bundle args = new Bundle();
        // Fragment arguments are kept across recreation, which is why id and name are passed here
        // and not through setters.
        args.putString("id", id);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both mId and name stay null. The adapter then shows the full row
        // layout.
        if (getArguments() != null) {
            mId = getArguments().getString("id");
            name = getArguments().getString("name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baike, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before any of the calls below use them.
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_default));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The order matters: reset the cursor, empty the list and notify before fetching,
                // so the first page replaces the old content instead of being appended to it.
                aid = "";
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getListData();
            }
        });
        // This must run before getListData, because the reply appends to mData and notifies
        // mAdapter, and both are created here.
        initRecyclerView();
        getListData();
    }

    private void initRecyclerView() {
        mData = new ArrayList<>();
        // The adapter holds mData itself, so appending to mData and then notifying is how new rows
        // appear.
        mAdapter = new BaikeAdapter(mData, getActivity(),name);
        mAdapter.setOnItemClickListener(this);
        // The wrapper adapter is what the footer helper acts on to show loading, end or normal
        // state.
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    public void getListData() {
        Account account = AccountProxy.getAccountProxy().getModel();
        // Each call takes a new sequence number. For example, a page request gets 3, then a
        // refresh gets 4. When the reply for 3 arrives, 3 is not equal to 4, so it is ignored and
        // only reply 4 fills the cleared list.
        final int seq = ++requestSeq;
        RequestUtils.educationList(getActivity(),account.getUser_id(),mId,aid, new StringRequestListener(getActivity()) {

            @Override
            public void onResponse(String object) {
                if (seq != requestSeq) return;
                // The refresh spinner is stopped only for the current request. A stale reply
                // returns before this line.
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optInt("code", -1) == 200) {
                        // fastjson parses the "data" field into a typed list of BaikeListInfo
                        // through the anonymous TypeReference.
                        List<BaikeListInfo> list = JSON.parseObject(json.optString("data"), new
                                TypeReference<ArrayList<BaikeListInfo>>() {
                                });
                        mData.addAll(list);
                        // the id of the last loaded item is the cursor for the next page
                        if (mData.size() > 0) {
                            aid=mData.get(mData.size()-1).getId();
                        }
                        mAdapter.notifyDataSetChanged();
                        // An empty page means there is nothing more to load, so the end footer is
                        // shown. The cursor stays on the last loaded item.
                        if (list.size() > 0) {
                            hideFooterView();
                        } else {
                            showEndFooterView();
                        }

                    } else {
                        // For any code other than 200 the server message is shown, and the footer
                        // is reset so it does not stay in the loading state.
                        Toaster.toaster(json.optString("message", ""));
                        hideFooterView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON also resets the footer, so the next scroll
                    // can retry.
                    hideFooterView();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // The base listener's error handling runs before the staleness check, even for
                // stale replies.
                super.onError(errorCode, message);
                if (seq != requestSeq) return;
                swipeRefreshLayout.setRefreshing(false);
                hideFooterView();
            }
        });
    }

    public void showLoadFooterView() {
        // The loading footer is given the current item count.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, mData.size(), LoadingFooter.State.Loading, null);
    }

    public void hideFooterView() {
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);

    }

    public void showEndFooterView() {
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The adapter passes the clicked position, and it is used to index the same list the rows
        // are bound from.
        BaikeListInfo info=mData.get(position);
        Intent intent=new Intent(getContext(),BaikeXiangqingActivity.class);
        intent.putExtra("title",name);
        intent.putExtra("info",info);
        // Request code 1 is the one that onActivityResult checks before reloading.
        startActivityForResult(intent,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK together with request code 1 reloads the list. The detail screen sets
        // RESULT_OK after a comment is sent or the like state changes. Results other than
        // RESULT_OK go to super.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                aid="";
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getListData();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
