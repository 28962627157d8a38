/*
 * Shows a paged, pull-to-refresh list of KanKanProxy items. loadData fetches page 1 and replaces
 * dataList, while the endless-scroll listener calls loadMoreData to append the next page and set
 * the footer state. The request type starts at 1 and becomes 2 for accounts with a nonzero admin
 * id. Integer events on EventBus also change it, and each loadData callback drops its result if
 * the type changed in the meantime. dataList is shared with the adapter, which sits inside a
 * header/footer wrapper, so every change is followed by a notify call. Delete and badge-count
 * events edit the list and the top padding in place.
 */
package cn.com.ixvemex.kids2.module.main.kankan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.ixvemex.kids.fragment.BaseFragment;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.KanKanProxy;
import cn.com.ixvemex.kids2.model.OKMultiListener;
import cn.com.ixvemex.kids2.module.main.BadgeCountRefresh;
import cn.com.ixvemex.kids2.module.main.OnFragmentInteractionListener;
import cn.com.ixvemex.kids2.module.main.kankan.event.KanKanDidDeleteEvent;
import cn.com.ixvemex.kids2.module.main.kankan.logic.KanKanAdapter;
import cn.com.ixvemex.kids2.utilis.DensityUtil;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.EndlessRecyclerOnScrollListener;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.utils.RecyclerViewStateUtils;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.weight.LoadingFooter;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.javaExtension.IEXValueFilter;
import com.rdxer.xxlibrary.javaExtension.ListEX;

import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.utils.UmengUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KankanContentFragment extends BaseFragment {
    protected static final String ARG_PARAM1 = "param1";
    protected static final String ARG_PARAM2 = "param2";
    /**
     * Backing list passed by reference to KanKanAdapter; change it only on the main thread and
     * notify the adapter after each change.
     */
    protected List<KanKanProxy> dataList = new ArrayList<>();
    public String mParam1;
    @BindView(R.id.weiboRecyclerView)
    public RecyclerView recyclerView;
    public KanKanAdapter adapter;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout swipeRefreshWidget;
    /**
     * Last page loaded successfully. It is reset to 1 on refresh and advanced only when a next
     * page returns at least one item, so a failed or empty load asks for the same page again.
     */
    int page = 1;
    /**
     * Type passed to getKanKanList: 1 by default, 2 for admin accounts, or whatever Integer
     * arrives on EventBus.
     */
    public Integer type = 1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private Context mContext;

    public KankanContentFragment() {
    }

    public static KankanContentFragment newInstance(String param1, String param2) {
        KankanContentFragment fragment = new KankanContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(getViewID(), container, false);
        ButterKnife.bind(this, view);
        initRecyclerView();
        initRefreshLayout();
        // Posted so the first load and its spinner start after the layout pass.
        swipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                showLoadingIcon();
                loadData();
            }
        });
        // Guarded because onCreateView can run again for the same instance, while unregister
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This runs after the first load is posted but before that load executes, so the posted
        // loadData already sees type 2 for an account with a nonzero admin id.
        if(AccountProxy.getAccountProxy()!= null && AccountProxy.getAccountProxy().getModel().getAdminid() != 0){
            type = 2;
        }
        return view;
    }

    protected int getViewID() {
        return R.layout.fragment_kankan_content;
    }

    public void initRecyclerView() {
        adapter = new KanKanAdapter(dataList,getContext()){
            @Override
            public void arrowClick(final KanKanProxy kanKanProxy, final int position,final Bitmap bitmap) {
            }
        };
        adapter.activity = getActivity();
        // The RecyclerView gets the wrapping adapter so that RecyclerViewStateUtils can attach the
        // loading footer after the data rows.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
    }

    private void initRefreshLayout() {
        swipeRefreshWidget.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads page 1 and also posts the empty LoadBannerIfNeed event.
                loadData();
                EventBus.getDefault().post(new LoadBannerIfNeed());
            }
        });
        // The spinner starts 10dp from the top and settles 75dp down, converted to pixels for the
        // current density.
        swipeRefreshWidget.setProgressViewOffset(false, DensityUtil.dp2px(mContext,10), DensityUtil.dp2px(mContext,75));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UmengUtil.initShare(getActivity());
    }

    public void loadData() {
        // Without an account there is no user id to send, so the spinner is stopped and the user
        // is asked to reopen the app.
        if (AccountProxy.getAccountProxy() == null) {
            hideLoadingIcon();
            Toast.makeText(mContext, "发生错误,请重新打开APP", Toast.LENGTH_SHORT).show();
        } else {
            // Snapshot of type at request time. Each callback compares it with the current type
            // and ignores a response for a type the user has since left, so a slow old response
            // cannot overwrite the new list.
            final Integer mType = type;
            // Always requests page 1.
            KanKanProxy.getKanKanList(AccountProxy.getAccountProxy().getModel().getUser_id(), 1, type, new OKMultiListener<List<KanKanProxy>, List<KanKanProxy>>() {
                @Override
                public void onOK(List<KanKanProxy> res, List<KanKanProxy> object, JSONObject response) {
                    if (mType.intValue() == KankanContentFragment.this.type.intValue()) {
                        page = 1;
                        // The list is rebuilt as the items in object followed by those in res;
                        // either one may be null.
                        dataList.clear();
                        if (object != null) {
                            dataList.addAll(object);
                        }
                        if (res != null) {
                            dataList.addAll(res);
                        }
                        hideLoadingIcon();
                        // Removing before adding keeps the scroll listener registered once.
                        // Because it is first added here, endless paging starts only after page 1
                        // has arrived.
                        recyclerView.removeOnScrollListener(mOnScrollListener);
                        recyclerView.addOnScrollListener(mOnScrollListener);
                        adapter.notifyDataSetChanged();
                    }
                }
            }, new FailedListener() {
                @Override
                public void onFailed(ProcessingError error) {
                    if (mType.intValue() == KankanContentFragment.this.type.intValue()) {
                        hideLoadingIcon();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), error.getMessage() + error.getDetailsMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mType.intValue() == KankanContentFragment.this.type.intValue()) {
                        hideLoadingIcon();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络连接失败..请重试..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests page + 1 for the current type (page 3 when page is 2) and appends only the res
     * list.
     */
    public void loadMoreData() {

        KanKanProxy.getKanKanList(AccountProxy.getAccountProxy().getModel().getUser_id(), page + 1, type, new OKMultiListener<List<KanKanProxy>, List<KanKanProxy>>() {
            @Override
            public void onOK(List<KanKanProxy> res, List<KanKanProxy> object, JSONObject response) {
                // A null or empty page shows the end footer and leaves page unchanged.
                if (res != null && res.size() >= 1) {
                    ++page;
                    dataList.addAll(res);
                    hideFooterView();
                    // Re-registered the same way as in loadData, so there is still a single
                    // listener.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                    adapter.notifyDataSetChanged();
                } else {
                    showEndFooterView();
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                }
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                // Failures leave page as it is, so the next scroll asks for the same page again.
                showErrorFooterView();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorFooterView();
            }
        });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener stays null when the host does not implement the interface, and onButtonPressed
        // then does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // The single unregister, matching the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer event) {
        type = event;
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final KanKanDidDeleteEvent event) {
        // Collects every item whose board id equals the deleted item's, since the list may hold
        // the same board more than once.
        List<KanKanProxy> list = ListEX.filter(dataList, new IEXValueFilter<KanKanProxy>() {
            @Override
            public boolean filter(KanKanProxy obj) {
                return obj.getModel().getBoard_id().equals(event.kanKanProxy.getModel().getBoard_id());
            }
        });
        if (list.isEmpty()) {
            return;
        }
        // With one match, its position is read before removal so notifyItemRemoved can update just
        // that row. With several matches the positions shift, so the whole list is refreshed.
        if (list.size() == 1) {
            int index = dataList.indexOf(list.get(0));
            dataList.removeAll(list);
            adapter.notifyItemRemoved(index);
        } else {
            dataList.removeAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BadgeCountRefresh event) {
        // A positive badge count makes room above the list with 2.5 times nav_height of top
        // padding, e.g. 120px for a 48px nav_height. Zero or less keeps a single nav_height.
        if(event.getCount() > 0){
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = layoutManager.findFirstCompletelyVisibleItemPosition();
            recyclerView.setPadding(0,(int) (getActivity().getResources().getDimension(R.dimen.nav_height) * 2.5),0,0);
            // If the first row was fully visible, scrolling back to 0 keeps it in view under the
            // larger padding.
            if(position == 0){
                recyclerView.scrollToPosition(0);
            }
        }else {
         recyclerView.setPadding(0,(int) getActivity().getResources().getDimension(R.dimen.nav_height),0,0);
        }

    }

    /**
     * Created when the field is initialised but registered on the RecyclerView only once page 1
     * loads.
     */
    public EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // Paging is skipped while the list is empty, so an empty first page never triggers
            // loadMoreData.
            if (dataList != null && dataList.size() > 0) {
                //显示加载更多
                showLoadFooterView();
                loadMoreData();
            }
        }
    };


    /**
     * Posted to the refresh widget, so the spinner change is queued on its UI thread rather than
     * applied in the middle of the caller.
     */
    public void showLoadingIcon() {
        swipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshWidget.setRefreshing(true);
            }
        });
    }

    public void hideLoadingIcon() {
        swipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshWidget.setRefreshing(false);
            }
        });
    }

    /**
     * 设置新列表上拉显示加载更多
     */
    public void showLoadFooterView() {
        // Gives the footer helper the current item count along with the Loading state.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, dataList.size(), LoadingFooter.State.Loading, null);
    }

    //隐藏footerview
    public void hideFooterView() {
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
    }

    //没有更多数据
    public void showEndFooterView() {
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
    }

    //加载失败
    public void showErrorFooterView() {
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.NetWorkError);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child activity that returns RESULT_OK reloads page 1, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

}
