/*
 * One list page of discovery items for a single title. The Title travels as JSON in the fragment
 * arguments and is parsed again on each getTitleData call. Its nodes feed the base class's filter
 * menu after a short wait on a worker thread. loadData and loadMoreData both call
 * DataProxy.get_discover_parents_list with the current cat_id and class_type. The first requests
 * page 1 and replaces dataList, and the second requests page + 1 and appends to it. A tap opens
 * ParentDetailsActivity for the item.
 */
package cn.com.ixvemex.kids2.module.main.browse.parent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.parent.Data;
import cn.com.ixvemex.kids2.model.parent.DataProxy;
import cn.com.ixvemex.kids2.model.parent.Title;
import cn.com.ixvemex.kids2.widget.RecycleViewDivider;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.utils.Toaster;

public class ParentFaxianListFragment extends BaseParentFragment {

    /**
     * Fragment arguments survive recreation, so a page restored by the fragment manager still has
     * its title.
     */
    public static ParentFaxianListFragment newInstance(Title title) {
        ParentFaxianListFragment fragmentOne = new ParentFaxianListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", JSON.toJSONString(title));
        fragmentOne.setArguments(bundle);
        return fragmentOne;
    }

    /**
     * Returns a fresh parse on each call, or null when no arguments were set.
     */
    public Title getTitleData() {
        if (getArguments() != null) {
            String str = getArguments().getString("title");
            Title title = JSON.parseObject(str, Title.class);
            return title;
        }
        return null;
    }

    /**
     * Returns an empty list when the title or its data is missing, which gives a menu with no
     * categories.
     */
    public List<Title.Node> getMenuNode() {
        if (getTitleData() != null && getTitleData().getData() != null) {
            return getTitleData().getData();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * The wait runs off the main thread and initUI is posted back to it, so initUI runs only after
     * onViewCreated has returned and filled classLists.
     */
    @Override
    protected void loadMenuData() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // An interrupt just ends the wait early; the menu is still built.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Activity activity = getActivity();
                // The page may have been left during the wait.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        initUI(getMenuNode());
                    }
                });
            }
        }).start();
    }


    @Override
    protected void loadMoreData() {
        // Asks for the page after the last one loaded. page changes only on a non-empty success,
        // so a failed request retries the same page number next time.
        DataProxy.get_discover_parents_list(AccountProxy.getAccountID(), cat_id, class_type, page + 1, new CallbackLisener<List<Data>, Boolean>() {
            @Override
            public void onComplete(List<Data> res, Boolean object, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                // A false flag is reported to the adapter as a failed load.
                if (object) {

                    // For example, with page 2 loaded, a 10-row reply for page 3 sets page to 3
                    // and appends the rows. An empty reply ends load-more and leaves page at 2.
                    if (res.size() != 0) {
                        page++;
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

    @Override
    protected void loadData() {
        // Always requests page 1. Both non-empty and empty replies reset page to 1 and replace
        // dataList, so the list never keeps rows from an earlier filter.
        DataProxy.get_discover_parents_list(AccountProxy.getAccountID(), cat_id, class_type, 1, new CallbackLisener<List<Data>, Boolean>() {
            @Override
            public void onComplete(List<Data> res, Boolean object, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                if (object) {

                    if (res.size() != 0) {
                        page = 1;
                        dataList.clear();
                        dataList.addAll(res);
                        // setNewData is given the same dataList, so the adapter and the base
                        // class's click lookup keep using one list.
                        adapter.setNewData(dataList);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toaster.toaster("没有数据..");

                        page = 1;
                        dataList.clear();
                        adapter.setNewData(dataList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // With a false flag the old rows stay on screen and the reply's message is
                    // shown.
                    Toaster.toaster(msg);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only stops the spinner and shows a toast; dataList and page are
                // kept.
                swipeRefreshLayout.setRefreshing(false);
                Toaster.toaster("加载失败~");
            }
        });
    }

    @Override
    protected void onItemTouch(Data item, int index) {
        Intent intent = new Intent(getContext(), ParentDetailsActivity.class);
        // The details screen receives only the item's id and title.
        intent.putExtra("id", item.getId());
        intent.putExtra("title", item.getTitle());
        startActivity(intent);
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected boolean isNeedShowClassType() {
        // The title whose id is "19" gets no class tab. getTitleData must return non-null here.
        return !(getTitleData().getId().equals("19"));
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The divider is added here because the base class calls getAdapter once per
        // onActivityCreated.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL));

        return new ParentListAdapter(dataList);
    }
}
