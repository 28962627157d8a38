/*
 * Base screen for a detail page with a pull-to-refresh comment list. onCreate builds a KanKanProxy
 * from the JSON in the "kankanProxy" extra. A pull calls getKanKanDetail, which fetches the detail
 * for the current user and board id, replaces kanKanProxy with the result, rebuilds the comment
 * adapter and header, and then calls refreshAllData. Subclasses supply the header view, the bar
 * refresh, the data refresh and the header height. The show and hide methods set the refresh
 * spinner and the footer state of the list.
 */
package cn.com.ixvemex.kids2.module.main.kankan.kankanitemdetail.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.KanKan;
import cn.com.ixvemex.kids2.model.KanKanDetailProxy;
import cn.com.ixvemex.kids2.model.KanKanProxy;
import cn.com.ixvemex.kids2.module.main.kankan.kankanitemdetail.adapter.DisconDetailAdapter;
import cn.com.ixvemex.kids2.module.main.kankan.kankanitemdetail.headview.OnDetailButtonClickListener;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.utils.RecyclerViewStateUtils;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.weight.LoadingFooter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

public abstract class BaseDetailActivity extends BaseAppCompatActivity {
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public Context mContext;

    public RecyclerView mRecyclerView;
    public DisconDetailAdapter mCommentAdapter;
    private HeaderAndFooterRecyclerViewAdapter mCommentFooterAdapter;
    /**
     * The only group value; it is passed to addHeaderView as the current group.
     */
    public static final int COMMENT_PAGE=0;
    KanKanProxy kanKanProxy;
    private int mCurrentGroup = COMMENT_PAGE;
    public LinearLayout bottombar_retweet;
    public LinearLayout bottombar_comment;
    public LinearLayout bottombar_attitude;
    /**
     * The default listener does nothing on either button, so subclasses must assign their own for
     * the buttons to act.
     */
    public OnDetailButtonClickListener onDetailButtonClickListener=new OnDetailButtonClickListener() {
        @Override
        public void OnRetweet() {
        }
        @Override
        public void OnComment() {
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        setContentView(R.layout.messagefragment_base_layout);
        mSwipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.base_swipe_refresh_widget);
        bottombar_retweet=(LinearLayout) findViewById(R.id.bottombar_retweet);
        bottombar_comment=(LinearLayout) findViewById(R.id.bottombar_comment);
        bottombar_attitude=(LinearLayout) findViewById(R.id.bottombar_attitude);
        mRecyclerView=(RecyclerView)findViewById(R.id.base_RecyclerView);
        kanKanProxy= new KanKanProxy();
        // The model comes only from the JSON string in the intent; invalid or missing JSON leaves
        // kanKanProxy without a usable model for the board id lookup.
        kanKanProxy.setModel(JSON.parseObject(getIntent().getStringExtra("kankanProxy"), KanKan.class));
        // Only the refresh listener is attached here; nothing in onCreate starts a fetch, so a
        // pull gesture or a subclass must call getKanKanDetail.
        initRefreshLayout();
    }
    /**
     * 下拉刷新功能
     */
    protected void initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getKanKanDetail();
            }
        });
    }

    /**
     * 初始化评论列表,在详情加载完成后调用
     */
    public void initRecyclerView(){
        // The adapter is built on the current model's disconBeanList, so this must run after
        // kanKanProxy holds a model with that list.
        mCommentAdapter=new DisconDetailAdapter(this,((KanKan)kanKanProxy.getModel()).getDisconBeanList());
        // Wrapped so that the header and the loading footer can be added around the comment rows.
        mCommentFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(mCommentAdapter);
        mRecyclerView.setAdapter(mCommentFooterAdapter);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Runs after the adapter is attached, because the header is added to the wrapping adapter.
        addHeaderView(mCurrentGroup);
    }

    //添加详情页面的头部View
    protected abstract void addHeaderView(int position);

    //刷新详情部份的Bar
    protected abstract void refreshDetailBar(int forwardCount, int like_count, int discon_count);

    abstract void refreshAllData();

    //详情页面头部View的高度
    protected abstract int getHeaderViewHeight();

    public void onArrorClick(View v) {
        finish();
    }
    public void getKanKanDetail() {
        // The spinner is set here too, so a direct call shows it just as a pull does.
        mSwipeRefreshLayout.setRefreshing(true);
        // Needs a logged-in account model for the user id and a model with a board id; each
        // success rebuilds the whole list.
        KanKanDetailProxy.getKanKanDetail(AccountProxy.getAccountProxy().getModel().getUser_id(), kanKanProxy.getModel().getBoard_id(), new OKListener<KanKanDetailProxy>() {
            @Override
            public void onOK(KanKanDetailProxy res, JSONObject response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The fetched detail replaces the proxy before initRecyclerView, so the new
                // adapter reads the fresh comment list.
                kanKanProxy=res.toKanKanProxy();
                initRecyclerView();
                refreshAllData();
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Shows the server message and its details joined with no separator.
                Toast.makeText(BaseDetailActivity.this, error.getMessage()+error.getDetailsMessage(), Toast.LENGTH_SHORT).show();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Prefixing "" turns a null message into the text "null" instead of passing null
                // to the toast.
                Toast.makeText(BaseDetailActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLoadingIcon(){
        mSwipeRefreshLayout.setRefreshing(true);
    }

    public void hideLoadingIcon(){
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void showLoadFooterView(int group){
        // Marks the footer as loading, placed after all adapter items; the group argument is not
        // read.
        RecyclerViewStateUtils.setFooterViewState(this, mRecyclerView, mCommentAdapter.getItemCount(), LoadingFooter.State.Loading, null);
    }

    public void hideFooterView(){
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView,LoadingFooter.State.Normal);
    }


    public void showEndFooterView(){
        // Sets the same Normal state as hideFooterView, so the end of the list looks no different
        // from a hidden footer.
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
    }

    public void  showErrorFooterView(){
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.NetWorkError);
    }
}
