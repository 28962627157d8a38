/*
 * Shows courseware for one tab of the teacher-growth screen in one of two views: the inherited
 * paged list of TeacherGrowth items, or a two-column grid of CourseStyle items. loadMenuData
 * fetches categories, and initUI turns them into filter tabs. Each tab selection updates the
 * inherited cat_id and class_type, chooses which view is visible, and posts loadData for the list.
 * The first display opens on the grid. The list pages through the inherited page, dataList and
 * adapter. The grid keeps its own csList, page_16 and styleGridAdapter, which are set up in
 * onActivityCreated.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.teacher_growth.Classify;
import cn.com.ixvemex.kids2.model.teacher_growth.ClassifyProxy;
import cn.com.ixvemex.kids2.model.teacher_growth.CourseStyle;
import cn.com.ixvemex.kids2.model.teacher_growth.CourseStyleProxy;
import cn.com.ixvemex.kids2.model.teacher_growth.TeacherGrowth;
import cn.com.ixvemex.kids2.model.teacher_growth.TeacherGrowthProxy;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.adapter.CourseStyleGridAdapter;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.adapter.ListAdapter;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.course_style.CourseStyleActivity;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.details.JiaoXueJiaoYanActivity;
import cn.com.ixvemex.kids2.widget.GridDividerItemDecoration;
import cn.com.ixvemex.kids2.widget.RecycleViewDivider;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.warmtel.expandtab.PopOneListView;
import com.warmtel.expandtab.PopTwoListView;

import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.utils.Toaster;

/**
 * The list view, tab bar, tab data lists, selected keys and list paging state are inherited from
 * the base class; this subclass adds the grid view and its state.
 */
public class JiaoxuejiaoyanFragment extends BaseTeacherGrowthFragment {

    /**
     * Grid of course styles, filled from csList through styleGridAdapter.
     */
    @BindView(R.id.recyclerView_16)
    RecyclerView recyclerView_16;
    /**
     * Wraps the grid; show16 and hide16 swap it with the inherited swipeRefreshLayout so that only
     * one of the two is visible.
     */
    @BindView(R.id.swipeRefreshLayout_16)
    protected SwipeRefreshLayout swipeRefreshLayout_16;

    @Override
    public View getInflate(LayoutInflater inflater, ViewGroup container) {
        // Passes false so the fragment attaches the returned view itself; the inflater only uses
        // container for layout parameters.
        return inflater.inflate(R.layout.fragment_jiaoxuejiaoyan_16, container, false);
    }

    @Override
    protected void loadMenuData() {
        //<选项卡部分>
        ClassifyProxy.get_courseware_classify(AccountProxy.getAccountID(), new CallbackLisener<List<Classify>, Boolean>() {
            @Override
            public void onComplete(List<Classify> res, Boolean object, String msg) {
                // Builds the tabs from whatever list arrives; the Boolean flag and msg are not
                // checked here.
                initUI(res);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed category request only shows the error text, and no tabs are built.
                Toaster.toaster(JiaoxuejiaoyanFragment.this.getContext(), error.getMessage());
            }
        });
    }

    /**
     * Shows the grid and hides the list; hide16 does the reverse. Neither method starts a load.
     */
    public void show16() {
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout_16.setVisibility(View.VISIBLE);
    }

    public void hide16() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout_16.setVisibility(View.GONE);
    }

    /**
     * Converts the categories into parent and child key/value lists, adds one or two category
     * popups plus a class-type popup, sets default keys, then posts the first grid load.
     */
    @Override
    protected void initUI(List<Classify> res) {
        //<选项卡部分>
        ClassifyProxy.toKeyValue(res, parentLists, childrenListLists);
        // Uses a two-level popup when isNeedChild finds child entries, and a flat one-level popup
        // otherwise.
        if (ClassifyProxy.isNeedChild(childrenListLists)) {
            addItem(expandTabView, parentLists, childrenListLists, "全部", "全部", "全部", new PopTwoListView.OnSelectListener() {
                @Override
                public void getValue(String showText, String parentKey, String childrenKey) {
                    // An empty child key means the parent row itself was chosen, so the parent key
                    // becomes the filter: parent "1" with child "" gives cat_id "1", and parent
                    // "1" with child "7" gives "7".
                    if (TextUtils.isEmpty(childrenKey)) {
                        cat_id = parentKey;
                    } else {
                        cat_id = childrenKey;
                    }
                    //<判断是否显示16>
                    if ("1".equals(cat_id) && "0".equals(class_type)) {
                        // Example: cat_id "1" with class_type "0" shows the grid, while cat_id "1"
                        // with class_type "2" shows the list.
                        show16();
                    } else {
                        hide16();
                    }
                    //</判断是否显示16>
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posting runs loadData on a later pass of the main thread's queue,
                            // after the popup callback returns. The list reloads even when the
                            // grid is the visible view.
                            loadData();
                        }
                    });
                }
            });
        } else {
            addItem(expandTabView, parentLists, "全部", "全部", new PopOneListView.OnSelectListener() {
                @Override
                public void getValue(String key, String value) {
                    // An empty key keeps the previous cat_id instead of clearing it.
                    if (!TextUtils.isEmpty(key)) {
                        cat_id = key;
                    }
                    //<判断是否显示16>
                    if ("1".equals(cat_id) && "0".equals(class_type)) {
                        show16();
                    } else {
                        hide16();
                    }
                    //</判断是否显示16>
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    });
                }
            });
        }
        // Class-type popup built from the inherited classLists. Unlike the category popups, its
        // key is stored in class_type as is, even when empty.
        addItem(expandTabView, classLists, "全部", "全部", new PopOneListView.OnSelectListener() {
            @Override
            public void getValue(String key, String value) {
                class_type = key;
                //<判断是否显示16>
                if ("1".equals(cat_id) && "0".equals(class_type)) {
                    show16();
                } else {
                    hide16();
                }
                //</判断是否显示16>
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });
            }
        });
        //</选项卡部分>
        if (parentLists.size() > 0)
            cat_id = parentLists.get(0).getKey();
        // Sets the defaults. cat_id takes the first category key when any exist and otherwise
        // keeps its earlier value; class_type takes the first class-type key.
        class_type = classLists.get(0).getKey();

        // The first display shows the grid and loads it no matter which default keys were chosen.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                show16();
                loadData16();
            }
        });
    }

    /**
     * Requests page + 1 with the current filters. page advances only when a non-empty batch
     * arrives, so after an empty or failed batch the next call asks for the same page. Example:
     * with page 2 it requests 3; ten rows make page 3, while none leaves it at 2 and ends loading.
     */
    @Override
    protected void loadMoreData() {
        TeacherGrowthProxy.get_courseware_list(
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
                                // Rows are already appended to the adapter's list, so
                                // loadMoreComplete only resets the loading footer.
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
     * place; an empty result clears the list and shows a toast. If the success flag is false, the
     * current rows stay and only msg is shown.
     */
    @Override
    protected void loadData() {
        TeacherGrowthProxy.get_courseware_list(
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
                                // Hands back the same dataList instance that getAdapter gave the
                                // adapter.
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
                        // An error stops the list spinner but keeps the old rows and page.
                        swipeRefreshLayout.setRefreshing(false);
                        Toaster.toaster("加载失败~");
                    }
                });
    }

    @Override
    protected void onItemTouch(TeacherGrowth item, int position) {
        item.getAttachurl();
        // Opens the detail screen with the row's id and title as extras under "id" and "title".
        Intent intent = new Intent(getContext(), JiaoXueJiaoYanActivity.class);
        intent.putExtra("id", item.getId());
        intent.putExtra("title", item.getTitle());
        startActivity(intent);
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        // Vertical list, not reversed.
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Adds a vertical divider to the inherited list view, then returns an adapter backed by
        // dataList.
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL));
        return new ListAdapter(dataList);
    }

    //<16核心内容>

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Sets up the grid: pull-to-refresh reloads its first page through loadData16, and taps
        // open the tapped course style.
        super.onActivityCreated(savedInstanceState);
        //<核心代码1>
        swipeRefreshLayout_16.setColorSchemeColors(getResources().getColor(R.color.theme_default));
        swipeRefreshLayout_16.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData16();
            }
        });
        //</核心代码1>

        //<核心代码2>
        styleGridAdapter = new CourseStyleGridAdapter(csList);
        // The grid shows this empty view whenever csList has no items, for example after a refresh
        // that returns nothing.
        styleGridAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null));
        // Two columns per row.
        recyclerView_16.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView_16.addItemDecoration(new GridDividerItemDecoration(1));
        recyclerView_16.setAdapter(styleGridAdapter);
        recyclerView_16.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped item in csList by position and passes it to
                // CourseStyleActivity as a fastjson string under "model", not as an object.
                CourseStyle item = csList.get(position);
                Intent intent = new Intent(getContext(), CourseStyleActivity.class);
                intent.putExtra("model", JSON.toJSONString(item));
                startActivity(intent);
            }
        });
        //</核心代码2>
    }

    /**
     * Backing list for styleGridAdapter; it is refilled in place so the adapter keeps the same
     * instance.
     */
    ArrayList<CourseStyle> csList = new ArrayList<>();
    /**
     * Last grid page loaded; loadData16 resets it to 1.
     */
    int page_16 = 1;
    CourseStyleGridAdapter styleGridAdapter;

    /**
     * Fetches page 1 of course styles, not filtered by cat_id or class_type, and replaces csList's
     * contents. An empty result clears the grid and shows a toast, a false flag only shows msg,
     * and an error stops the grid's spinner.
     */
    private void loadData16() {
        CourseStyleProxy.getCourseStyle(1, new CallbackLisener<List<CourseStyle>, Boolean>() {
            @Override
            public void onComplete(List<CourseStyle> res, Boolean object, String msg) {
                swipeRefreshLayout_16.setRefreshing(false);
                if (object) {
                    if (res.size() != 0) {
                        page_16 = 1;
                        csList.clear();
                        csList.addAll(res);
                        styleGridAdapter.setNewData(csList);
                        styleGridAdapter.notifyDataSetChanged();
                    } else {
                        Toaster.toaster("没有数据..");
                        page_16 = 1;
                        csList.clear();
                        styleGridAdapter.setNewData(csList);
                        styleGridAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toaster.toaster(msg);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout_16.setRefreshing(false);
                Toaster.toaster("加载失败~");
            }
        });
    }

    private void loadMoreData16() {
        CourseStyleProxy.getCourseStyle(page_16 + 1, new CallbackLisener<List<CourseStyle>, Boolean>() {
            @Override
            public void onComplete(List<CourseStyle> res, Boolean object, String msg) {
                swipeRefreshLayout_16.setRefreshing(false);
                if (object) {
                    if (res.size() != 0) {
                        page_16++;
                        csList.addAll(res);
                        styleGridAdapter.setNewData(csList);
                        styleGridAdapter.loadMoreComplete();
                    } else {
                        styleGridAdapter.loadMoreEnd();
                    }
                } else {
                    styleGridAdapter.loadMoreFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                styleGridAdapter.loadMoreFail();
                Toaster.toaster("加载失败~");
            }
        });
    }

    //</16核心内容>
}
