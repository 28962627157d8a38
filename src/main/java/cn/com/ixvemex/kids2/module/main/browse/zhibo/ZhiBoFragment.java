/*
 * Shows a pull-to-refresh, paged list of Zhibo items for the current account and, on tap, asks the
 * server whether the user may watch the tapped item. The first page is fetched once the swipe
 * layout runs its posted task and again on every pull, while later pages arrive through the
 * adapter's load-more hook, with page tracking the last page appended to dataList. A tap calls
 * ZhiboProxy.loadZhiboLive and, depending on the returned status, opens LiveActivity with a url
 * (plus shareurl when present), offers a purchase dialog that leads into WXPay, or shows the
 * server's error text. Every request passes the user id from AccountProxy's current model.
 */
package cn.com.ixvemex.kids2.module.main.browse.zhibo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.ixvemex.kids.fragment.BaseFragment;
import cn.com.ixvemex.kids.tools.Tools;
import cn.com.ixvemex.kids.wxapi.WXPayEntryActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.WXPay;
import cn.com.ixvemex.kids2.model.WXPayProxy;
import cn.com.ixvemex.kids2.model.Zhibo;
import cn.com.ixvemex.kids2.model.ZhiboProxy;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.utils.Toaster;

public class ZhiBoFragment extends BaseFragment {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ZhiboAdapter adapter;
    /**
     * Backing list handed to ZhiboAdapter; the click handler indexes it with the adapter position,
     * so both must always hold the same items in the same order.
     */
    private List<Zhibo> dataList = new ArrayList<>();

    /**
     * Last page number merged into dataList: loadData sets it to 1, and loadMoreData asks for page
     * + 1 and raises it only when that page is non-empty, e.g. 1 then 2 on a full second page,
     * staying 2 if page 3 comes back empty.
     */
    private int page;
    /**
     * WeChat API handle built in onActivityCreated and used only by WXPay to check installation
     * and send the pay request.
     */
    private IWXAPI api;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhi_bo, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        api = WXAPIFactory.createWXAPI(getContext(), null);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_default));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Posting defers the first load until after this method returns, so adapter is already
        // assigned when loadData's callbacks touch it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
        // The adapter is built on dataList itself, so every change to dataList must be followed by
        // an adapter notify.
        adapter = new ZhiboAdapter(dataList);
        // Called by the adapter when the list is scrolled to its end; loadMoreData must finish
        // with loadMoreComplete, loadMoreEnd or loadMoreFail so the footer leaves its loading
        // state.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });
        // Shown by the adapter whenever dataList is empty, e.g. before the first page arrives or
        // if every load fails.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Final copy so the nested callbacks can still reach the tapped item's id and
                // price after the request returns.
                final Zhibo zhibo = dataList.get(i);
                ZhiboProxy.loadZhiboLive(AccountProxy.getAccountProxy().getModel().getUser_id(), zhibo.getId(), new CallbackLisener<JSONObject,Boolean>() {
                    @Override
                    public void onComplete(JSONObject res, Boolean object, String msg) {
                        if(res.getJSONObject("status").getIntValue("succeed") == 1){//成功
                            // A success whose data is a list instead of an object carries no url,
                            // so the user is told to retry rather than opening an empty player.
                            if(res.get("data") instanceof List){
                                Toaster.toaster("请稍后重试...");
                            }else {
                                String liveUrl = res.getJSONObject("data").getString("url");
                                Intent intent = new Intent(getContext(),LiveActivity.class);
                                intent.putExtra("url",liveUrl);
                                // shareurl is optional; the extra is added only when non-empty, so
                                // LiveActivity sees it as absent otherwise.
                                String shareurl = res.getJSONObject("data").getString("shareurl");
                                if (!TextUtils.isEmpty(shareurl)){
                                    intent.putExtra("shareurl",shareurl);
                                }
                                startActivity(intent);
                            }
                        }else{
                            // On failure both the numeric code and the description come from
                            // status; the description is reused as dialog text or toast in every
                            // branch below.
                            int result = res.getJSONObject("status").getIntValue("error_code");
                            final String error_desc = res.getJSONObject("status").getString("error_desc");
                            // Codes 100011 and 100013 lead to the purchase dialog; its text
                            // combines error_desc with the item's price.
                            if(result == 100011 || result == 100013){//弹框询问是否购买
                                Tools.showDialog(getContext(), Tools.style_2, Tools.layout_4, new Tools.ChooserCallback() {
                                    @Override
                                    public void initDialog(Dialog dialog) {
                                        ((TextView) dialog.findViewById(R.id.hint)).setText(error_desc + " 是否进行购买~(如已购买请勿在此购买)");
                                        ((TextView) dialog.findViewById(R.id.cancel)).setText("取消");
                                        ((TextView) dialog.findViewById(R.id.confirm)).setText("购买:¥" + zhibo.getPrice());
                                    }

                                    @Override
                                    public void callBack(int res) {
                                        // Only a callback value of 1 starts payment; any other
                                        // value does nothing here.
                                        if (res == 1) {
                                            Toaster.toaster("请稍等...");
                                            WXPay(zhibo);
                                        }
                                    }
                                });
                            }else if(result == 100012){//有回顾地址则打开直播回顾
                                // Code 100012 opens LiveActivity only when data is an object with
                                // a non-empty historyurl, which takes the place of the live url;
                                // otherwise error_desc is shown.
                                if(res.get("data") instanceof JSONObject
                                        && res.getJSONObject("data").getString("historyurl") != null
                                        && res.getJSONObject("data").getString("historyurl").length() > 0){
                                    String liveUrl = res.getJSONObject("data").getString("historyurl");
                                    Intent intent = new Intent(getContext(),LiveActivity.class);
                                    intent.putExtra("url",liveUrl);
                                    String shareurl = res.getJSONObject("data").getString("shareurl");
                                    if (!TextUtils.isEmpty(shareurl)){
                                        intent.putExtra("shareurl",shareurl);
                                    }
                                    startActivity(intent);
                                }else {
                                    Toaster.toaster(error_desc);
                                }

                            } else {
                                Toaster.toaster(error_desc);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toaster.toaster("加载失败...");
                    }
                });
            }
        });
    }

    /**
     * Requests a WeChat order for the item and, when the proxy reports success, hands the
     * generated request to the WeChat app through api.
     */
    private void WXPay(final Zhibo zhibo) {
        WXPayProxy.loadWXOrder(AccountProxy.getAccountProxy().getModel().getUser_id(), zhibo.getId(), new CallbackLisener<WXPay, Boolean>() {
            @Override
            public void onComplete(WXPay res, Boolean object, String msg) {
                if (object) {
                    // Without the WeChat app nothing is sent and the user is only notified.
                    if (!api.isWXAppInstalled()) {
                        Toaster.toaster("微信未安装");
                    } else {
                        // The static flag on WXPayEntryActivity is set before sendReq, so it is
                        // already in place by the time the request leaves.
                        WXPayEntryActivity.needJumpPayActivity = true;
                        api.sendReq(res.genReq());
                    }
                } else {
                    // On an unsuccessful order the proxy's message is shown as is.
                    Toaster.toaster(msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toaster.toaster("加载失败~");
            }
        });
    }

    /**
     * Appends the next page to dataList; the swipe indicator is cleared here too because a refresh
     * and a load-more can overlap.
     */
    private void loadMoreData() {
        ZhiboProxy.loadZhibo(AccountProxy.getAccountProxy().getModel().getUser_id(), page + 1, new CallbackLisener<List<Zhibo>, Boolean>() {
            @Override
            public void onComplete(List<Zhibo> res, Boolean object, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                if (object) {
                    // A non-empty page is appended and marked complete; an empty page ends paging,
                    // and a failed flag or network error marks the load as failed so the adapter
                    // can offer a retry.
                    if (res.size() != 0) {
                        ++page;
                        dataList.addAll(res);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    adapter.loadMoreFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                adapter.loadMoreFail();
                Toaster.toaster("加载失败~");
            }
        });
    }

    /**
     * Reloads page 1, replacing dataList and resetting page only when the result is non-empty; an
     * empty or failed result keeps the old items and shows msg.
     */
    private void loadData() {
        ZhiboProxy.loadZhibo(AccountProxy.getAccountProxy().getModel().getUser_id(), 1, new CallbackLisener<List<Zhibo>, Boolean>() {
            @Override
            public void onComplete(List<Zhibo> res, Boolean object, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                if (object) {
                    if (res.size() != 0) {
                        page = 1;
                        dataList.clear();
                        dataList.addAll(res);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toaster.toaster(msg);
                    }
                } else {
                    Toaster.toaster(msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path must also stop the refresh spinner, since onComplete is not
                // called here.
                swipeRefreshLayout.setRefreshing(false);
                Toaster.toaster("加载失败~");
            }
        });
    }
}
