/*
 * Base for a list page that shows a drop-down filter bar above a swipe-to-refresh, load-more list.
 * The subclass supplies menu nodes through loadMenuData, which must end by calling initUI. initUI
 * turns the nodes into a one- or two-level category tab, adds an optional class tab, sets the
 * starting cat_id and class_type, and posts the first loadData. Every later tab choice writes
 * cat_id or class_type and posts loadData again. The subclass's loadData and loadMoreData read
 * those fields and page, then fill dataList, which the adapter also shows. Page-switch events that
 * arrive over EventBus while the page is started act on the filter bar.
 */
package cn.com.ixvemex.kids2.module.main.browse.parent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.ixvemex.kids.fragment.BaseFragment;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.parent.Data;
import cn.com.ixvemex.kids2.model.parent.Title;
import cn.com.ixvemex.kids2.model.parent.TitleProxy;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.MessageEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.warmtel.expandtab.ExpandPopTabView;
import com.warmtel.expandtab.KeyValueBean;
import com.warmtel.expandtab.PopOneListView;
import com.warmtel.expandtab.PopTwoListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseParentFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getInflate(inflater, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @BindView(R.id.expandtab_view)
    protected ExpandPopTabView expandTabView;
    /**
     * Category key sent with each request. It starts as the first parent menu key and is then
     * replaced by whatever key was last picked in the category tab.
     */
    protected String cat_id;
    /**
     * Class key sent with each request. initUI starts it at the first classLists key, "0", and the
     * class tab replaces it.
     */
    protected String class_type;
    /**
     * Number of the last page loaded. Subclasses reset it to 1 on a fresh load and raise it only
     * when a further page comes back non-empty.
     */
    protected int page;
    /**
     * Rows on screen. The subclass's adapter is built over this same list, so a click position
     * indexes into it directly.
     */
    protected List<Data> dataList = new ArrayList<>();


    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    protected BaseQuickAdapter adapter;
    /**
     * Filled by TitleProxy.toKeyValue in initUI. This holds the top-level category entries, and
     * childrenListLists holds one child list per entry.
     */
    protected List<KeyValueBean> parentLists = new ArrayList<>();
    protected List<ArrayList<KeyValueBean>> childrenListLists = new ArrayList<>();
    /**
     * Fixed class choices built in onViewCreated. The entry at index 0 is the starting class_type.
     */
    protected List<KeyValueBean> classLists = new ArrayList<>();




    /**
     * Subclasses may override this to use another layout, but it must still hold the three bound
     * view ids.
     */
    public View getInflate(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_jiaoxuejiaoyan, container, false);
    }

    protected abstract void loadMenuData();


    /**
     * loadMenuData runs before classLists is filled, so any implementation must defer initUI
     * (which reads classLists.get(0)) until after this method returns.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadMenuData();

        // Cleared first because onViewCreated runs again each time the view is recreated, while
        // this list field outlives the view.
        classLists.clear();
        classLists.add(new KeyValueBean("0", "全部"));
        classLists.add(new KeyValueBean("1", "大班"));
        classLists.add(new KeyValueBean("2", "中班"));
        classLists.add(new KeyValueBean("3", "小班"));
        classLists.add(new KeyValueBean("4", "托班"));

    }

    /**
     * Builds the filter tabs from the menu nodes and starts the first load. Expects to run on the
     * main thread, after classLists is filled and swipeRefreshLayout is bound.
     */
    protected void initUI(List<Title.Node> res) {


        TitleProxy.toKeyValue(res, parentLists, childrenListLists);

        // The two-level popup is used only when TitleProxy.isNeedChild accepts the child lists;
        // otherwise a flat list of the parent entries is shown.
        if (TitleProxy.isNeedChild(childrenListLists)) {
            addItem(expandTabView, parentLists, childrenListLists, "全部", "全部", "全部", new PopTwoListView.OnSelectListener() {
                @Override
                public void getValue(String showText, String parentKey, String childrenKey) {
                    // A child pick wins, and with no child key the parent key is used. For
                    // example, parent "5" with child "" sets cat_id to "5", while parent "5" with
                    // child "12" sets it to "12".
                    if (TextUtils.isEmpty(childrenKey) == true) {
                        cat_id = parentKey;
                    } else {
                        cat_id = childrenKey;
                    }
                    // Deferred through the refresh layout's message queue, so the reload runs
                    // after this callback returns rather than inside it.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    });
                }
            });
        } else {
            addItem(expandTabView, parentLists, "全部", "全部", new PopOneListView.OnSelectListener() {
                @Override
                public void getValue(String key, String value) {
                    // An empty key keeps the previous cat_id but still triggers a reload.
                    if (TextUtils.isEmpty(key) == false) {
                        cat_id = key;
                    }
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    });
                }
            });
        }


        // Subclasses decide per page whether the class tab appears. class_type is still set to the
        // key "0" below either way.
        if (isNeedShowClassType()) {
            addItem(expandTabView, classLists, "全部", "全部", new PopOneListView.OnSelectListener() {
                @Override
                public void getValue(String key, String value) {
                    class_type = key;
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    });
                }
            });
        }
        // With no parent entries, cat_id keeps whatever value it had, which is null on first use.
        if (parentLists.size() > 0) {
            cat_id = parentLists.get(0).getKey();
        }

        class_type = classLists.get(0).getKey();

        // First load for this page, using the starting filters just chosen.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }


    /**
     * 初始化只拥有一级列表数据的菜单项
     *
     * @param expandTabView      ExpandPopTabView
     * @param lists              数据
     * @param defaultSelect      默认选中
     * @param defaultShowText    初始化默认标题
     * @param onSelectListener   下拉选中数据事件
     */
    public void addItem(ExpandPopTabView expandTabView, List<KeyValueBean> lists, String defaultSelect, String defaultShowText, PopOneListView.OnSelectListener onSelectListener) {
        PopOneListView popOneListView = new PopOneListView(getContext());
        // The default is matched by its shown value, not by its key, so it must equal a label in
        // lists.
        popOneListView.setDefaultSelectByValue(defaultSelect);
        popOneListView.setCallBackAndData(lists, expandTabView, onSelectListener);
        expandTabView.addItemToExpandTab(defaultShowText, popOneListView);
    }

    /**
     * 初始化拥有二级列表数据
     *
     * @param expandTabView        ExpandPopTabView
     * @param parentLists          一级菜单数据
     * @param childrenListLists    子菜单数据
     * @param defaultParentSelect  初始化默认选中的父菜单
     * @param defaultChildSelect   初始化默认选中的子菜单
     * @param defaultShowText      初始化默认标题
     * @param onSelectListener     下拉选中数据事件
     */
    public void addItem(ExpandPopTabView expandTabView, List<KeyValueBean> parentLists, List<ArrayList<KeyValueBean>> childrenListLists, String defaultParentSelect, String defaultChildSelect, String defaultShowText, PopTwoListView.OnSelectListener onSelectListener) {

        PopTwoListView popTwoListView = new PopTwoListView(getContext());
        // Like the one-level form, the defaults are matched by value in the parent and child
        // lists.
        popTwoListView.setDefaultSelectByValue(defaultParentSelect, defaultChildSelect);
        popTwoListView.setCallBackAndData(expandTabView, parentLists, childrenListLists, onSelectListener);
        expandTabView.addItemToExpandTab(defaultShowText, popTwoListView);
    }

    /**
     * Gives the filter bar its onExpandPopView call as the fragment is destroyed. The null check
     * covers a view that was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (expandTabView != null) {
            expandTabView.onExpandPopView();
        }
    }


    /**
     * ParentFaxianFragment posts this event whenever its title tab changes. It is delivered on the
     * main thread to every page registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (expandTabView != null) {
            expandTabView.onExpandPopView();
        }

        if (parentLists == null) {
            loadMenuData();
        }
    }

    /**
     * Registered only while started, so a stopped page gets no events. onStop undoes this, which
     * keeps register and unregister calls balanced.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets up the list. loadData and loadMoreData use the adapter made here, so it must exist
     * before the first load runs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Pull-to-refresh reloads from page 1 with the current filters.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_default));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // getAdapter may touch recyclerView, which ButterKnife has bound by now.
        adapter = getAdapter();

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });

        // The adapter shows this view whenever its data list is empty, for example after loadData
        // clears dataList.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null));

        recyclerView.setLayoutManager(layoutManager());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is read from dataList because the adapter shows that same
                // list.
                final Data item = dataList.get(position);
                onItemTouch(item, position);
            }
        });
    }

    /**
     * Called once per onActivityCreated. The adapter must be built over dataList so that clicks
     * map to the right rows.
     */
    protected abstract BaseQuickAdapter getAdapter();

    protected abstract void onItemTouch(Data item, int index);

    protected abstract RecyclerView.LayoutManager layoutManager();

    /**
     * Returning true adds the class tab after the category tab.
     */
    protected abstract boolean isNeedShowClassType();

    /**
     * Expected to request the page after page and append the results to dataList.
     */
    protected abstract void loadMoreData();

    /**
     * Expected to fetch page 1 for the current cat_id and class_type and replace dataList.
     */
    protected abstract void loadData();

}
