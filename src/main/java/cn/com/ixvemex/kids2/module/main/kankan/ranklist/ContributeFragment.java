/*
 * Shows a paged, pull-to-refresh ranking of ContributeProxy entries whose list type comes from the
 * first fragment argument. A refresh, from the swipe gesture or the first post after view
 * creation, requests rows from 0 and replaces dataList. Reaching the end requests the next page
 * and appends it. Refresh and load-more lock each other out: refresh disables load-more, load-more
 * disables the swipe layout, and every callback turns the other back on. Tapping a row opens
 * PersonalCenterActivity for that user.
 */
package cn.com.ixvemex.kids2.module.main.kankan.ranklist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.ContributeProxy;
import cn.com.ixvemex.kids2.module.personalCenter.PersonalCenterActivity;
import cn.com.ixvemex.kids2.module.personalCenter.UserInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link ContributeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ContributeFragment extends BaseFragment {
    /**
     * These are the argument keys. param1 carries the list type, for example month or total from
     * RankListPageAdapter, and is read into type in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Backing list for the adapter, passed to it by reference, so clearing or appending here
     * changes what the adapter shows once it is notified.
     */
    public List<ContributeProxy> dataList = new ArrayList<>();
    private String type;
    private String mParam2;
    int limit = 10;
    /**
     * Counts the rows appended by load-more and is reset to 0 by each successful refresh. The next
     * page starts at offset + limit: after a refresh that is 0 + 10 = 10, and once ten more rows
     * arrive it is 10 + 10 = 20.
     */
    private int offset;
    private boolean isErr;

    private OnFragmentInteractionListener mListener;
    /**
     * Created in onAttach, before any load starts, and used by the request callbacks for status
     * messages.
     */
    SVProgressHUD hud;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ContributeFragment.
     */
    public static ContributeFragment newInstance(String param1, String param2) {
        ContributeFragment fragment = new ContributeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ContributeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contribute, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContributeAdapter(dataList);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during a refresh so a page append cannot overlap the
                // reset of offset and dataList. loadData's callbacks switch it back on.
                adapter.setEnableLoadMore(false);
                loadData();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Posted so the spinner is shown and the first load starts after the current layout pass
        // rather than during view creation.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadData();

            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The tapped position indexes dataList directly, which matches the adapter rows
                // because both use the same list.
                ContributeProxy proxy = dataList.get(position);
                Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                UserInfo userInfo = new UserInfo();
                // The ranking row does not carry these fields, so they get fixed values: datasum 0
                // and an empty realname. The user is then sent to the activity as a fastjson
                // string under the userInfo extra.
                userInfo.setDatasum(0);
                userInfo.setConstellation(proxy.getModel().getConstellation());
                userInfo.setUser_name(proxy.getModel().getNickname());
                userInfo.setUid(proxy.getModel().getUid());
                userInfo.setRealname("");
                userInfo.setPhoto(proxy.getModel().getPhoto());
                String ustr = JSON.toJSONString(userInfo);
                intent.putExtra("userInfo", ustr);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Fetches the first page (start 0, count limit) for the current user and type. On success it
     * resets offset, replaces dataList, reapplies makeIndex, stops the spinner and re-enables
     * load-more, and an empty result also shows a no-data notice. Both failure paths stop the
     * spinner and re-enable load-more, and differ only in their message.
     */
    public void loadData() {
        ContributeProxy.getContributeList(AccountProxy.getAccountProxy().getModel().getUser_id(), type, "0", limit + "",
                new OKListener<List<ContributeProxy>>() {
                    @Override
                    public void onOK(List<ContributeProxy> res, JSONObject response) {
                        offset = 0;
                        dataList.clear();
                        dataList.addAll(res);
                        ContributeProxy.makeIndex(dataList);
                        adapter.setNewData(dataList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.setEnableLoadMore(true);
                        if (res.size() < 1) {
                            hud.showInfoWithStatus("当前页面没有数据...");
                        }
                    }
                }, new FailedListener() {
                    @Override
                    public void onFailed(ProcessingError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.setEnableLoadMore(true);
                        hud.showInfoWithStatus("加载失败...");
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.setEnableLoadMore(true);
                        hud.showInfoWithStatus("加载失败,网络错误...");
                    }
                });
    }

    public void loadMoreData() {
        // Disabling the swipe layout stops a refresh from starting while this page is in flight.
        // Every callback below re-enables it.
        swipeRefreshLayout.setEnabled(false);
        ContributeProxy.getContributeList(AccountProxy.getAccountProxy().getModel().getUser_id(), type, (offset + limit) + "", limit + "",
                new OKListener<List<ContributeProxy>>() {
                    @Override
                    public void onOK(List<ContributeProxy> res, JSONObject response) {
                        // offset grows by the rows actually received, and makeIndex runs again
                        // over the whole merged list, not only the new page.
                        offset += res.size();
                        dataList.addAll(res);
                        ContributeProxy.makeIndex(dataList);
                        adapter.setNewData(dataList);
                        adapter.setEnableLoadMore(true);
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setEnabled(true);
                        // An empty page marks the end of data with loadMoreEnd. A non-empty page
                        // calls loadMoreComplete so the next page can be requested when the end is
                        // reached again.
                        if (res.size() < 1) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                }, new FailedListener() {
                    @Override
                    public void onFailed(ProcessingError error) {
                        swipeRefreshLayout.setEnabled(true);
                        adapter.setEnableLoadMore(true);
                        // A failure leaves offset and dataList unchanged, so the next attempt asks
                        // for the same page. loadMoreFail shows the adapter's failed-load footer.
                        adapter.loadMoreFail();
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeRefreshLayout.setEnabled(true);
                        adapter.setEnableLoadMore(true);
                        adapter.loadMoreFail();
                        hud.showInfoWithStatus("加载失败,网络错误...");
                    }
                });
    }


    /**
     * Forwards the uri to the host only while a listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public ContributeAdapter adapter;

    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hud = new SVProgressHUD(context);

        // The host listener is optional: a host that does not implement the interface gets no
        // callbacks.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onButtonPressed never reaches a detached host.
        mListener = null;
    }

    /**
     * Optional callback a hosting activity can implement to receive
     * interactions from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
