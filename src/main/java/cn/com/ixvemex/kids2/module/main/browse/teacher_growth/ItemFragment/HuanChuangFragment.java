/*
 * Shows one teacher-growth list in a two-column grid. loadMenuData fetches this account's
 * categories and hands them to initUI, which builds the filters and starts loadData. loadData and
 * loadMoreData request the list for the current cat_id and class_type, at page 1 or page + 1, and
 * update dataList, page and the adapter in their callbacks. Tapping a cell opens HuanChangActivity
 * for that item.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.teacher_growth.Classify;
import cn.com.ixvemex.kids2.model.teacher_growth.ClassifyProxy;
import cn.com.ixvemex.kids2.model.teacher_growth.TeacherGrowth;
import cn.com.ixvemex.kids2.model.teacher_growth.TeacherGrowthProxy;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.adapter.GridAdapter;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.details.HuanChangActivity;
import cn.com.ixvemex.kids2.widget.GridDividerItemDecoration;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;

import java.util.List;

import net.bravatra.library.utils.Toaster;

public class HuanChuangFragment extends BaseTeacherGrowthFragment {


    @Override
    protected void loadMenuData() {
        ClassifyProxy.get_huanchuang_classify(AccountProxy.getAccountID(), new CallbackLisener<List<Classify>, Boolean>() {
            @Override
            public void onComplete(List<Classify> res, Boolean object, String msg) {
                // Builds the filter tabs and queues the first list load.
                initUI(res);

            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toaster.toaster(getContext(), error.getMessage());
                Toaster.toaster(error.getMessage());
            }
        });
    }

    @Override
    protected void loadMoreData() {

        // Asks for the page after the last loaded one; page itself only moves forward once that
        // page comes back non-empty.
        TeacherGrowthProxy.get_huanchuang_list(AccountProxy.getAccountID(), cat_id, class_type, page + 1, new CallbackLisener<List<TeacherGrowth>, Boolean>() {
            @Override
            public void onComplete(List<TeacherGrowth> res, Boolean object, String msg) {

                swipeRefreshLayout.setRefreshing(false);
                // object is the success flag. A non-empty page is appended: with page 2 loaded and
                // 10 rows back, page becomes 3. An empty page ends paging, and false marks the
                // load as failed.
                if (object) {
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
                // A request error only fails the load-more footer; dataList and page are left as
                // they were.
                adapter.loadMoreFail();
                Toaster.toaster("加载失败~");
            }
        });

    }

    @Override
    protected void loadData() {
        // Always asks for page 1 and, on success, replaces the whole list, so a filter change or
        // refresh starts over.
        TeacherGrowthProxy.get_huanchuang_list(AccountProxy.getAccountID(), cat_id, class_type, 1, new CallbackLisener<List<TeacherGrowth>, Boolean>() {
            @Override
            public void onComplete(List<TeacherGrowth> res, Boolean object, String msg) {
                swipeRefreshLayout.setRefreshing(false);

                // Both success branches reset page to 1 and hand the same dataList back to the
                // adapter. An empty result clears the grid so the empty view appears.
                if (object) {
                    if (res.size() != 0) {
                        page = 1;
                        dataList.clear();
                        dataList.addAll(res);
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

                    // On a false flag the server message is shown and the current rows stay.
                    Toaster.toaster(msg);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is stopped here too; without this, a failed pull-to-refresh would
                // keep spinning.
                swipeRefreshLayout.setRefreshing(false);
                Toaster.toaster("加载失败~");
            }
        });

    }

    @Override
    protected void onItemTouch(TeacherGrowth item, int i) {
        item.getAttachurl();

        // HuanChangActivity receives the item under the "id" and "title" extras.
        Intent intent = new Intent(getContext(), HuanChangActivity.class);
        intent.putExtra("id", item.getId());
        intent.putExtra("title", item.getTitle());
        startActivity(intent);
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        // Two cells per row.
        GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 2);
        return layoutManage;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Runs once from onActivityCreated, so the decoration is added once. The adapter wraps
        // dataList, the same list the base class indexes on clicks.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(5));
        return new GridAdapter(dataList);
    }

    @Override
    public View getInflate(LayoutInflater inflater, ViewGroup container) {
        // Own layout, which must still carry the ids the base class binds.
        return inflater.inflate(R.layout.fragment_huan_chuang, container, false);
    }
}
