/*
 * Base for the teacher-growth list tabs. It binds a filter bar, a pull-to-refresh list and a
 * RecyclerView, and leaves fetching to subclasses. onViewCreated asks the subclass for the menu
 * and fills the fixed class filter. The subclass hands the menu to initUI, which builds a category
 * tab and a class tab, sets the default cat_id and class_type, and queues the first loadData.
 * Every filter pick and every pull-to-refresh calls loadData again, while scrolling to the end
 * calls loadMoreData. cat_id, class_type, page and dataList are shared state that subclasses read
 * and update in their requests and callbacks.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment;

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
import cn.com.ixvemex.kids2.model.teacher_growth.Classify;
import cn.com.ixvemex.kids2.model.teacher_growth.ClassifyProxy;
import cn.com.ixvemex.kids2.model.teacher_growth.TeacherGrowth;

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

public abstract class BaseTeacherGrowthFragment extends BaseFragment {

    @BindView(R.id.expandtab_view)
    protected ExpandPopTabView expandTabView;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set in onActivityCreated from getAdapter and null before that, so subclass callbacks that
     * touch it expect the activity to be created.
     */
    protected BaseQuickAdapter adapter;

    /**
     * Rows behind the list. Item clicks index it by adapter position, so the adapter has to show
     * this same list with no extra rows before it.
     */
    protected List<TeacherGrowth> dataList = new ArrayList<>();

    /**
     * Filled by ClassifyProxy.toKeyValue in initUI together with childrenListLists; its first key
     * becomes the default cat_id.
     */
    protected List<KeyValueBean> parentLists = new ArrayList<>();
    protected List<ArrayList<KeyValueBean>> childrenListLists = new ArrayList<>();
    /**
     * Fixed class filter. initUI reads its entry 0 (key "0") as the default class_type, so it has
     * to be filled before initUI runs.
     */
    protected List<KeyValueBean> classLists = new ArrayList<>();
    /**
     * Filter values the subclass sends with each request. The tab listeners set them, and initUI
     * gives them their defaults.
     */
    protected String cat_id;
    /**
     * Last page loaded. HuanChuangFragment resets it to 1 on a fresh load and requests page + 1
     * for more.
     */
    protected int page;
    protected String class_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getInflate lets a subclass swap the layout. The binding below still needs the
        // expandtab_view, swipeRefreshLayout and recyclerView ids in whatever layout it returns.
        View view = getInflate(inflater, container);
        ButterKnife.bind(this, view);
        return view;
    }


    public View getInflate(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_jiaoxuejiaoyan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI reads classLists.get(0), so a subclass must not call initUI from inside
        // loadMenuData before this method has filled classLists below.
        loadMenuData();
        // Cleared first so a re-created view does not append the five entries a second time to the
        // same fragment's list.
        classLists.clear();
        classLists.add(new KeyValueBean("0", "全部"));
        classLists.add(new KeyValueBean("1", "大班"));
        classLists.add(new KeyValueBean("2", "中班"));
        classLists.add(new KeyValueBean("3", "小班"));
        classLists.add(new KeyValueBean("4", "托班"));


    }

    /**
     * Called by the subclass with the fetched menu. The tabs are added in order, category first
     * and class second.
     */
    protected void initUI(List<Classify> res) {
        ClassifyProxy.toKeyValue(res, parentLists, childrenListLists);
        // With sub-lists a two-level picker is used, otherwise a one-level one; isNeedChild
        // decides from childrenListLists alone.
        if (ClassifyProxy.isNeedChild(childrenListLists)) {
            addItem(expandTabView,
                    parentLists,
                    childrenListLists, "全部", "全部", "全部", new PopTwoListView.OnSelectListener() {
                        @Override
                        public void getValue(String showText, String parentKey, String childrenKey) {
                            // A pick with no child key filters by the parent. For example,
                            // parentKey "5" with childrenKey "" gives cat_id "5", while
                            // childrenKey "12" gives "12".
                            if (TextUtils.isEmpty(childrenKey)) {
                                cat_id = parentKey;
                            } else {
                                cat_id = childrenKey;
                            }

                            //next
                            swipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadData();
                                }
                            });

                        }
                    }
            );
        } else {
            addItem(expandTabView,
                    parentLists,
                    "全部", "全部", new PopOneListView.OnSelectListener() {
                        @Override
                        public void getValue(String key, String value) {
                            // An empty key leaves the previous cat_id in place, but the list is
                            // still reloaded.
                            if (!TextUtils.isEmpty(key)) {
                                cat_id = key;
                            }
                            //next
                            swipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadData();
                                }
                            });

                        }
                    }
            );
        }

        addItem(expandTabView,
                classLists,
                "全部", "全部", new PopOneListView.OnSelectListener() {
                    @Override
                    public void getValue(String key, String value) {
                        // Taken as is, even when empty, unlike the category key above.
                        class_type = key;

                        //next
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                loadData();
                            }
                        });
                    }
                }
        );
        //初始化默认选中数据
        if (parentLists.size() > 0) {
            cat_id = parentLists.get(0).getKey();
        }
        class_type = classLists.get(0).getKey();


        //下一步
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });

    }


    /**
     * One-level tab: defaultSelect picks the initially marked entry by its value, and
     * defaultShowText is the label on the tab.
     */
    public void addItem(ExpandPopTabView expandTabView,
                        List<KeyValueBean> lists,
                        String defaultSelect, String defaultShowText, PopOneListView.OnSelectListener listener) {
        PopOneListView popOneListView = new PopOneListView(
                getContext());
        popOneListView.setDefaultSelectByValue(defaultSelect);
        popOneListView.setCallBackAndData(
                lists,
                expandTabView,
                listener);

        expandTabView.addItemToExpandTab(defaultShowText, popOneListView);
    }

    /**
     * Two-level variant: the parent and child defaults are matched by value in the same way, and
     * the listener receives both keys.
     */
    public void addItem(ExpandPopTabView expandTabView,
                        List<KeyValueBean> parentLists,
                        List<ArrayList<KeyValueBean>> childrenListLists,
                        String defaultParentSelect, String defaultChildSelect,
                        String defaultShowText, PopTwoListView.OnSelectListener listener) {
        PopTwoListView popTwoListView = new PopTwoListView(getContext());
        popTwoListView.setDefaultSelectByValue(defaultParentSelect,
                defaultChildSelect);
        popTwoListView.setCallBackAndData(expandTabView,
                parentLists, childrenListLists, listener);
        expandTabView.addItemToExpandTab(defaultShowText, popTwoListView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the field is only set once the view has been bound.
        if (expandTabView != null) {
            expandTabView.onExpandPopView();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (expandTabView != null) {
            expandTabView.onExpandPopView();
        }

        if (parentLists == null) {
            loadMenuData();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the fragment is
        // stopped are missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the bound views exist here.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_default));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // getAdapter is called only here, once per activity creation; HuanChuangFragment also adds
        // an item decoration inside it.
        adapter = getAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });
        // Inflated with no parent. The adapter shows it while it has no rows, for example after an
        // empty loadData.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null));


        recyclerView.setLayoutManager(layoutManager());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                // The position indexes dataList directly, which holds only while the adapter's
                // rows are exactly dataList.
                TeacherGrowth item = dataList.get(i);
                onItemTouch(item, i);
            }
        });
    }

    /**
     * Receives the tapped row and its adapter position.
     */
    protected abstract void onItemTouch(TeacherGrowth item, int i);

    protected abstract RecyclerView.LayoutManager layoutManager();

    protected abstract BaseQuickAdapter getAdapter();

    /**
     * Fresh load for the current cat_id and class_type. Called from the pickers, from
     * pull-to-refresh and for the first load.
     */
    protected abstract void loadData();

    /**
     * Called from onViewCreated; the subclass passes the fetched menu to initUI.
     */
    protected abstract void loadMenuData();

    /**
     * Called by the adapter when the list is scrolled to its end. HuanChuangFragment ends each
     * such request with loadMoreComplete, loadMoreEnd or loadMoreFail.
     */
    protected abstract void loadMoreData();
}
