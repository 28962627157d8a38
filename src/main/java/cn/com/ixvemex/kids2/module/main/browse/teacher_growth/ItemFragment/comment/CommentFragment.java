/*
 * Shows the comment list for one TeacherGrowth item, which arrives as JSON in the activity intent
 * together with a CommentProxy.Type name. Comments are paged through CommentAdapter, with
 * pull-to-refresh reloading page 1 and load-more appending the next page. A bottom bar shows the
 * item's comment, view and like counts and toggles the like locally before sending it. Tapping the
 * comment button posts ShowCommentTextEvent to open the input panel. A SendCommentEvent received
 * between onStart and onStop creates the comment on the server and puts it at the top of the list.
 * dataList and page are shared by every load path and must change together with the adapter
 * notifications.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.ixvemex.kids.fragment.BaseFragment;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.teacher_growth.Comment;
import cn.com.ixvemex.kids2.model.teacher_growth.CommentProxy;
import cn.com.ixvemex.kids2.model.teacher_growth.TeacherGrowth;
import cn.com.ixvemex.kids2.widget.RecycleViewDivider;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;

import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentFragment extends BaseFragment {

    /**
     * Bottom-bar views, filled by CommentFragment_ViewBinding when ButterKnife.bind runs.
     */
    @BindView(R.id.ctv_zan)
    CheckedTextView ctv_zan;
    @BindView(R.id.tv_zan)
    TextView tv_zan;
    @BindView(R.id.tv_views)
    TextView tv_views;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    /**
     * The network calls below read type and model. Both are set only from the intent and stay null
     * if its data is missing.
     */
    private CommentProxy.Type type;
    private TeacherGrowth model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_commment_teacher_growth, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both extras must be present. The JSON becomes the TeacherGrowth shown in the header and
        // bottom bar. The type string must match a CommentProxy.Type constant name, or valueOf
        // throws IllegalArgumentException.
        String item = getActivity().getIntent().getStringExtra("KEY_TeacherGrowthCommentActivity_info");
        String commentType = getActivity().getIntent().getStringExtra("KEY_TeacherGrowthCommentActivity_Type");
        if (!TextUtils.isEmpty(item) && !TextUtils.isEmpty(commentType)) {
            this.model = JSON.parseObject(item, TeacherGrowth.class);
            type = CommentProxy.Type.valueOf(commentType);
        } else {
            // When the data is missing only a toast is shown, and the rest of setup, including
            // view binding, is skipped.
            Toaster.toaster("数据异常,请重试");
            return;
        }
        // Starts the first page-1 load before the views below are bound and the adapter is
        // created.
        refreshUI();
        // Fills the @BindView fields and attaches the @OnClick handlers; those fields are null
        // until this line.
        ButterKnife.bind(this, getView());
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_default));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL));
        // The adapter receives the dataList instance, so later edits to dataList show up once the
        // adapter is notified.
        adapter = new CommentAdapter(dataList, type);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        recyclerView.setAdapter(adapter);

        // The runnable is queued on the RecyclerView's message loop, so another loadData runs
        // after this method returns.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshUI();
            }
        });
        //初始化底部
        initBottomView();
        // The header with title, play count and HTML content is added only when the intent flag is
        // true. setHeaderAndEmpty keeps the header visible alongside the empty view.
        if (getActivity().getIntent().getBooleanExtra("KEY_TeacherGrowthCommentActivity_Flag", false)) {
            adapter.addHeaderView(getHeaderView(model));
            adapter.setHeaderAndEmpty(true);
            adapter.notifyDataSetChanged();
        }
    }

    View headView;

    /**
     * The view is inflated once and cached in headView, so later calls return the same view built
     * from the first model passed in.
     */
    private View getHeaderView(TeacherGrowth model) {
        if (headView == null) {
            headView = getActivity().getLayoutInflater().inflate(R.layout.view_video_headview, (ViewGroup) recyclerView.getParent(), false);
            TextView title = (TextView) headView.findViewById(R.id.tv_title);
            TextView views = (TextView) headView.findViewById(R.id.tv_views);
            TextView content = (TextView) headView.findViewById(R.id.tv_content);
            title.setText("『" + model.getTitle() + "』");
            views.setText("播放次数:" + model.getViews()

            );
            content.setText(Html.fromHtml(model.getContent()));
        }
        return headView;
    }

    /**
     * Parsing stops at the first bad value and leaves the later counters at 0. For example, a bad
     * comment count also leaves the views and likes at 0.
     */
    private void initBottomView() {
        int cc = 0;
        int vc = 0;
        int zc = 0;
        try {
            cc = Integer.parseInt(model.getComment_count());
            vc = Integer.parseInt(model.getViews());
            zc = Integer.parseInt(model.getZan_count());
        } catch (Exception e) {
        }

        // A zero count hides its label with INVISIBLE rather than GONE, so the bar keeps its
        // layout.
        if (cc == 0) {
            tv_comment.setVisibility(View.INVISIBLE);
        } else {
            tv_comment.setVisibility(View.VISIBLE);
            tv_comment.setText(cc + "");
        }
        if (vc == 0) {
            tv_views.setVisibility(View.INVISIBLE);
        } else {
            tv_views.setVisibility(View.VISIBLE);
            tv_views.setText(vc + "");
        }
        if (zc == 0) {
            tv_zan.setVisibility(View.INVISIBLE);
        } else {
            tv_zan.setVisibility(View.VISIBLE);
            tv_zan.setText(zc + "");
        }

        if (model.getMepracon() == 0) {
            ctv_zan.setChecked(false);
        } else {
            ctv_zan.setChecked(true);
        }
    }

    @OnClick(R.id.comment)
    public void commemtClick() {
        EventBus.getDefault().post(new ShowCommentTextEvent());
    }

    @OnClick(R.id.fl_comment)
    public void fl_commemtClick() {
        // Scrolls to at most the fourth comment below the header. With one header and 10 comments
        // the target is position 4; with 2 comments it is position 2. Nothing happens when the
        // list is empty.
        if (dataList.size() > 0)
            recyclerView.scrollToPosition(adapter.getHeaderLayoutCount() + (dataList.size() > 3 ? 3 : dataList.size() - 1));
    }

    /**
     * Flips the item's liked state and count locally, redraws the bottom bar, then sends the like
     * with the item's id and this fragment's type. The reply and any error are not handled, so the
     * local state stands.
     */
    @OnClick(R.id.fl_zan)
    public void zanClick() {
        int count = 0;
        try {
            count = Integer.parseInt(model.getZan_count());
        } catch (Exception e) {

        }
        if (model.getMepracon() == 0) {
            model.setMepracon(1);
            count++;
            model.setZan_count(count + "");

        } else {
            model.setMepracon(0);
            count--;
            model.setZan_count(count + "");
        }
        initBottomView();
        CommentProxy.zan(AccountProxy.getAccountID(), model.getId(), type
                , new CallbackLisener<Boolean, Boolean>() {
                    @Override
                    public void onComplete(Boolean res, Boolean object, String msg) {

                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }

        );
    }

    private void refreshUI() {
        loadData();

    }

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    CommentAdapter adapter;
    /**
     * page is the last page loaded. loadData resets it to 1. loadMoreData requests page + 1 and
     * advances page only when that page comes back non-empty.
     */
    int page = 1;
    List<Comment> dataList = new ArrayList<>();

    protected void loadData() {
        // Always requests page 1 and replaces the whole list, even with an empty result. object
        // false means the server refused the request, and msg is shown as a toast.
        CommentProxy.loadList(AccountProxy.getAccountID(), model.getId(), type, 1, new CallbackLisener<List<Comment>, Boolean>() {
            @Override
            public void onComplete(List<Comment> res, Boolean object, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                if (object) {
                    if (res.size() != 0) {
                        page = 1;
                        dataList.clear();
                        dataList.addAll(res);
                        adapter.setNewData(dataList);
                        adapter.notifyDataSetChanged();
                    } else {
                        page = 1;
                        dataList.clear();
                        adapter.setNewData(dataList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toaster.toaster(msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                Toaster.toaster("加载失败~");
            }
        });

    }

    protected void loadMoreData() {
        // Requests the page after the last one loaded.
        CommentProxy.loadList(AccountProxy.getAccountID(), model.getId(), type, page + 1, new CallbackLisener<List<Comment>, Boolean>() {
            @Override
            public void onComplete(List<Comment> res, Boolean object, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                if (object) {
                    if (res.size() != 0) {
                        page++;
                        // start is the adapter position of the first new row, taken before addAll.
                        // With one header and 20 comments, rows are inserted from position 21.
                        int start = adapter.getHeaderLayoutCount() + dataList.size();
                        dataList.addAll(res);
                        adapter.notifyItemRangeInserted(start, res.size());
                        adapter.loadMoreComplete();
                    } else {
                        // An empty page ends paging, so the adapter stops asking for more.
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
    public void onStart() {
        super.onStart();
        // The fragment receives SendCommentEvent only while registered, from onStart until onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the comment text from the input panel. event.event carries the reply target, and is
     * null for a plain comment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final SendCommentEvent event) {
        // On success the returned Comment goes to the top of the list, and the item's stored
        // comment count rises by one.
        CommentProxy.create(AccountProxy.getAccountID(), model.getId(), type, event.event == null ? null : event.event.to_userid, event.content, new CallbackLisener<Comment, Boolean>() {

            @Override
            public void onComplete(Comment res, Boolean object, String msg) {
                if (object) {
                    dataList.add(0, res);
                    // With exactly one item the list was showing the empty view, so a full redraw
                    // replaces it. Otherwise the row is inserted just below any header, for
                    // example at position 1 with one header.
                    if (dataList.size() == 1) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemInserted(adapter.getHeaderLayoutCount());
                    }

                    int zc = 0;
                    try {
                        zc = Integer.parseInt(model.getComment_count());
                    } catch (Exception e) {

                    }
                    // An unparsable count is treated as 0 and so becomes 1.
                    zc++;
                    model.setComment_count(zc + "");
                    initBottomView();
                } else {
                    Toaster.toaster(msg);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toaster.toaster(error.getMessage());
            }
        });
    }

}
