/*
 * Shows one user's profile screen: a header with their details above a pull-to-refresh, endlessly
 * scrolling list of their posts. The user is read as JSON from the launching intent. The first
 * layout pass or a swipe calls loadData for page one. Scrolling near the end calls loadMoreData
 * for the next page, and both feed the shared dataList that the adapter displays. Those two
 * callbacks keep the page counter, the scroll listener and the footer state in step. Delete events
 * from the event bus remove matching posts while the activity is registered, between onCreate and
 * onDestroy.
 */
package cn.com.ixvemex.kids2.module.personalCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.KanKanProxy;
import cn.com.ixvemex.kids2.model.OKMultiListener;
import cn.com.ixvemex.kids2.module.main.OnFragmentInteractionListener;
import cn.com.ixvemex.kids2.module.main.kankan.event.KanKanDidDeleteEvent;
import cn.com.ixvemex.kids2.module.main.kankan.logic.KanKanAdapter;
import cn.com.ixvemex.kids2.module.post.idea.IdeaActivity;
import cn.com.ixvemex.kids2.utilis.DensityUtil;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.EndlessRecyclerOnScrollListener;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.RecyclerViewUtils;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.utils.RecyclerViewStateUtils;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.weight.LoadingFooter;

import com.alibaba.fastjson.JSON;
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

public class PersonalCenterActivity extends BaseAppCompatActivity {

    /**
     * Intent extra key whose value must be a JSON string of a UserInfo; onCreate parses it before
     * anything else uses userInfo.
     */
    public static final String KEY_userInfo = "userInfo";
    private Context mContext;
    UserInfo userInfo;
    @BindView(R.id.weiboRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.toolbar_home)
    LinearLayout toolbarHome;


    private KanKanAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; it is changed in place, so the adapter
     * shows each change after a notify call.
     */
    private List<KanKanProxy> dataList = new ArrayList<>();
    private OnFragmentInteractionListener mListener;
    private PersonalCenterHeadView personalCenterHeadView;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    /**
     * Last page loaded with items; loadData resets it to 1 and loadMoreData advances it only when
     * a page returns items.
     */
    int page = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = JSON.parseObject(getIntent().getStringExtra(KEY_userInfo), UserInfo.class);
        UmengUtil.initShare(this);
        mContext = this;
        setContentView(R.layout.fragment_persent);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        toolbarHome.setVisibility(View.GONE);
        initRecyclerView();
        initRefreshLayout();

        // Posting defers the first load until the refresh layout is attached, so the spinner set
        // by showLoadingIcon can appear.
        swipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                showLoadingIcon();
                loadData();
            }
        });

        EventBus.getDefault().register(this);//eventBus初始化
    }


    public void initRecyclerView() {
        recyclerView.setPadding(0, 0, 0, 0);
        adapter = new KanKanAdapter(dataList, mContext) {

            @Override
            public void arrowClick(KanKanProxy kanKanProxy, int position, Bitmap bitmap) {

            }
        };
        adapter.activity = this;
        // The RecyclerView gets this wrapper rather than the post adapter, so the profile header
        // and loading footer sit outside dataList.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        personalCenterHeadView = new PersonalCenterHeadView(mContext, userInfo, new PersonalCenterHeadView.OnClickListener() {
            @Override
            public void onPersonalCenterHeadViewSubViewClick(View view) {
                // The header reports only clicks on its back icon, so any click from it closes
                // this screen.
                finish();
            }
        });
        RecyclerViewUtils.setHeaderView(recyclerView, personalCenterHeadView);
    }

    private void initRefreshLayout() {
        swipeRefreshWidget.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        swipeRefreshWidget.setProgressViewOffset(false, DensityUtil.dp2px(mContext, 10), DensityUtil.dp2px(mContext, 75));
    }

    public void loadData() {
        // Without an account no request is made, but the spinner is still hidden so a
        // pull-to-refresh does not keep spinning.
        if (AccountProxy.getAccountProxy() == null) {
            Toast.makeText(mContext, "发生错误,请重新打开APP", Toast.LENGTH_SHORT).show();
            hideLoadingIcon();
            return;
        }
        // Always asks for page 1, so both the first load and a pull-to-refresh replace the list
        // instead of appending to it.
        KanKanProxy.getKanKanProxyList(userInfo.getUid(), 1, new OKMultiListener<List<KanKanProxy>, UserInfo>() {
            @Override
            public void onOK(List<KanKanProxy> res, UserInfo object, JSONObject response) {
                page = 1;
                dataList.clear();
                dataList.addAll(res);
                // The response also carries fresh user data, which updates the header, including
                // its post count.
                personalCenterHeadView.refreshUI(object);
                hideLoadingIcon();
                // Removing before adding keeps the scroll listener from being registered twice;
                // the first successful load is what turns endless scrolling on.
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
                adapter.notifyDataSetChanged();
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError processingError) {
                hideLoadingIcon();
                Toast.makeText(getActivity(), "暂无数据...", Toast.LENGTH_SHORT).show();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoadingIcon();
                Toast.makeText(getActivity(), "网络连接失败..请重试..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loadMoreData() {
        // Requests the page after the last loaded one; for example, with page at 1 it asks for
        // page 2, and page becomes 2 only if that page has items.
        KanKanProxy.getKanKanProxyList(userInfo.getUid(), page + 1, new OKMultiListener<List<KanKanProxy>, UserInfo>() {
            @Override
            public void onOK(List<KanKanProxy> res, UserInfo object, JSONObject response) {
                // A null or empty page means there is no more data: the end footer is shown and
                // page stays unchanged.
                if (res == null || res.size() < 1) {
                    showEndFooterView();
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                    return;
                }
                page++;
                dataList.addAll(res);
                hideFooterView();
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
                adapter.notifyDataSetChanged();
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError processingError) {
                // Page is not advanced on failure, so the next scroll-triggered attempt asks for
                // the same page again.
                showErrorFooterView();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showErrorFooterView();
            }
        });
    }

    /*--------------------------------- 上拉下拉--------------------------------------------------*/
    public EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // Paging is skipped while the list is empty, so scrolling over just the header before
            // the first page arrives sends no request.
            if (dataList == null || dataList.size() <= 0) return;
            // 设置底部view为Loading状态
            showLoadFooterView();
            loadMoreData();
        }
    };

    @Override
    public void onDestroy() {
        // Unregistering here stops delete events from reaching a screen that is being destroyed.
        EventBus.getDefault().unregister(this);//eventBus反初始化
        super.onDestroy();
    }

    @OnClick(R.id.nav_iv_right)
    public void onClick() {

        Intent intent = new Intent(mContext, IdeaActivity.class);
        intent.putExtra("ideaType", "发表");
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//订阅,后面的ThreadMode.MAIN参数表示事件处理函数的线程环境
    public void onEventMainThread(KanKanDidDeleteEvent event) {
        List<KanKanProxy> list = ListEX.filter(this.dataList, new IEXValueFilter<KanKanProxy>() {

            @Override
            public boolean filter(KanKanProxy kanKanProxy) {


                return kanKanProxy.getModel().getBoard_id().equals(event.kanKanProxy.getModel().getBoard_id());
            }
        });
        if (list.isEmpty()) return;
        // With one match, its position is read before removal so a single row can be animated out;
        // several matches fall back to a full refresh.
        if (list.size() == 1) {
            int index = dataList.indexOf(list.get(0));
            dataList.removeAll(list);
            adapter.notifyItemRemoved(index);
        } else {
            dataList.removeAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /*--------------------------------- 展现ui动作--------------------------------------------------*/
    public void showLoadingIcon() {
        // Posted to the widget's queue so the spinner change runs after any pending layout, as
        // with the first load in onCreate.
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

    public void showLoadFooterView() {
        // Passes the current item count to the footer helper, with no retry listener.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, dataList.size(), LoadingFooter.State.Loading, null);
    }

    public void hideFooterView() {
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
    }

    public void showEndFooterView() {
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
    }

    public void showErrorFooterView() {
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.NetWorkError);
    }


    /**
     * Returns the activity itself so the anonymous listeners above can pass it as the Context for
     * toasts.
     */
    public Activity getActivity() {
        return this;
    }
}
