/*
 * Shows management-system entries for the teacher-growth screen as a single paged list.
 * loadMenuData fetches the categories and passes them to initUI. loadData and loadMoreData then
 * fetch get_management_system_list pages into the inherited dataList, filtered by the inherited
 * cat_id and class_type. Tapping a row opens ManagementSystemActivity with that row's id and
 * title. Unlike the courseware tab, it has no grid view to switch to.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.teacher_growth.Classify;
import cn.com.ixvemex.kids2.model.teacher_growth.ClassifyProxy;
import cn.com.ixvemex.kids2.model.teacher_growth.TeacherGrowth;
import cn.com.ixvemex.kids2.model.teacher_growth.TeacherGrowthProxy;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.adapter.ListAdapter;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.details.ManagementSystemActivity;
import cn.com.ixvemex.kids2.widget.RecycleViewDivider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;

import java.util.List;

import net.bravatra.library.utils.Toaster;

public class ManagementSystemFragment extends BaseTeacherGrowthFragment {
    @Override
    protected void loadMenuData() {
        //<选项卡部分>
        ClassifyProxy.get_management_system_classify(AccountProxy.getAccountID(), new CallbackLisener<List<Classify>, Boolean>() {
            @Override
            public void onComplete(List<Classify> res, Boolean object, String msg) {
                // Passes the categories on without checking the success flag or msg.
                initUI(res);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the error message is shown, and initUI is not called.
                Toaster.toaster(getContext(), error.getMessage());
                Toaster.toaster(error.getMessage());
            }
        });
    }

    /**
     * Requests page + 1. page advances only when a non-empty batch arrives, so an empty or failed
     * batch leaves it unchanged for the next call. Example: with page 3 it requests 4; five rows
     * make page 4, while none leaves 3 and ends loading.
     */
    @Override
    protected void loadMoreData() {
        TeacherGrowthProxy.get_management_system_list(
                AccountProxy.getAccountID(),
                cat_id,
                class_type,
                page + 1,
                new CallbackLisener<List<TeacherGrowth>, Boolean>() {
                    @Override
                    public void onComplete(List<TeacherGrowth> res, Boolean object, String msg) {
                        swipeRefreshLayout.setRefreshing(false);
                        // object is the success flag; false puts the adapter into its load-more
                        // failure state.
                        if (object) {
                            if (res.size() != 0) {
                                page += 1;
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error marks load-more as failed and leaves page unchanged.
                        adapter.loadMoreFail();
                        Toaster.toaster("加载失败~");
                    }
                });
    }

    /**
     * Always fetches page 1. On success it resets page to 1 and replaces dataList's contents in
     * place, and an empty result also shows a toast. A false flag keeps the current rows and only
     * shows msg.
     */
    @Override
    protected void loadData() {
        TeacherGrowthProxy.get_management_system_list(
                AccountProxy.getAccountID(),
                cat_id,
                class_type,
                1,
                new CallbackLisener<List<TeacherGrowth>, Boolean>() {
                    @Override
                    public void onComplete(List<TeacherGrowth> res, Boolean object, String msg) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (object) {
                            if (res.size() != 0) {
                                page = 1;
                                dataList.clear();
                                dataList.addAll(res);
                                // Hands back the same dataList instance the adapter was created
                                // with in getAdapter.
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
                            Toaster.toaster(msg);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error stops the spinner but keeps the existing rows and page.
                        swipeRefreshLayout.setRefreshing(false);
                        Toaster.toaster("加载失败~");
                    }
                });
    }

    @Override
    protected void onItemTouch(TeacherGrowth item, int position) {
        item.getAttachurl();
        // Opens the detail screen with the row's id and title under "id" and "title".
        Intent intent = new Intent(getContext(), ManagementSystemActivity.class);
        intent.putExtra("id", item.getId());
        intent.putExtra("title", item.getTitle());
        startActivity(intent);
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Adds a vertical divider to the inherited list view, then returns an adapter backed by
        // dataList.
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL));
        return new ListAdapter(dataList);
    }
}
