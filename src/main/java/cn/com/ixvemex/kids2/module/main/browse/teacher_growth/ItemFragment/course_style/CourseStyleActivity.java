/*
 * Shows one course style: a header with its cover, title and description above a paged,
 * pull-to-refresh list of the courses in that style. The style arrives as JSON in the "model"
 * intent extra, and its id keys every request made through CourseStyleProxy.getCourseByStyle.
 * loadData replaces the list with page 1 and resets the page counter. loadMoreData appends page +
 * 1 and advances the counter only when a non-empty page arrives. dataList is shared with the
 * adapter, so both loaders change it in place and then notify. Tapping a row opens
 * JiaoXueJiaoYanActivity for that course.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.course_style;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.teacher_growth.CourseByStyle;
import cn.com.ixvemex.kids2.model.teacher_growth.CourseStyle;
import cn.com.ixvemex.kids2.model.teacher_growth.CourseStyleProxy;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.adapter.CourseByStyleListAdapter;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.details.JiaoXueJiaoYanActivity;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;

import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.utils.Toaster;

public class CourseStyleActivity extends BaseAppCompatActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Style parsed in onCreate; its id drives every page request and its cover, title and
     * description fill the header.
     */
    CourseStyle model;
    CourseByStyleListAdapter adapter;
    /**
     * Handed to the adapter by reference, so loaders must change this same list in place and then
     * call notifyDataSetChanged rather than replace it.
     */
    private List<CourseByStyle> dataList = new ArrayList<>();
    /**
     * Last page loaded so far: 1 after a refresh, raised by one per non-empty load-more page. For
     * example, after a refresh it is 1, load-more asks for 2, and on success it becomes 2, so the
     * next request asks for 3.
     */
    private int page = 1;
    /**
     * Cover options: default_img while loading, on failure and for an empty URI, memory and disk
     * caching, power-of-two subsampling with RGB_565 to cut memory, and radius 0 so corners stay
     * square.
     */
    private DisplayImageOptions displayImageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_style);
        /**
         * 配置DisplayImageOptions
         */
        displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .resetViewBeforeLoading(true)
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0)).handler(new Handler()).build();
        // Binding must come after setContentView so recyclerView and swipeRefreshLayout resolve
        // before the adapter setup below.
        ButterKnife.bind(this);


        model = JSON.parseObject(getIntent().getStringExtra("model"), CourseStyle.class);
        adapter = new CourseByStyleListAdapter(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The first load is queued on the view's message queue rather than run inline, so it
        // starts after onCreate returns; pulling down later reruns the same page-1 load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Keeps the header visible while the empty view shows, so the style info stays on screen
        // when the style has no courses.
        adapter.setHeaderAndEmpty(true);
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null));
        View headerView = View.inflate(this, R.layout.head_course_style, null);
        headerView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView cover = (ImageView) headerView.findViewById(R.id.iv_cover);
        TextView title = (TextView) headerView.findViewById(R.id.tv_title);
        TextView content = (TextView) headerView.findViewById(R.id.tv_content);

        // The cover loads asynchronously with the options above, while the title and description
        // are set straight from the parsed model.
        ImageLoader.getInstance().displayImage(model.getCover(), cover, displayImageOptions);
        title.setText(model.getTitle());
        content.setText(model.getDesc());

        adapter.addHeaderView(headerView);

        // Clicks are passed to onItemTouch with the dataList entry at the clicked position.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                CourseByStyle item = dataList.get(i);
                onItemTouch(item);
            }
        });
        // Fired when the list scrolls to its end; each outcome is reported back through
        // loadMoreEnd, loadMoreComplete or loadMoreFail.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_default));

    }

    /**
     * Always requests page 1, and on completion resets page, stops the spinner and replaces every
     * row. For example, if pages 1 to 3 were shown and page was 3, a refresh leaves only page 1's
     * rows and the next load-more asks for page 2.
     */
    void loadData() {
        CourseStyleProxy.getCourseByStyle(model.getId(), 1, new CallbackLisener<List<CourseByStyle>, Boolean>() {
                    @Override
                    public void onComplete(List<CourseByStyle> res, Boolean object, String msg) {
                        page = 1;
                        swipeRefreshLayout.setRefreshing(false);
                        dataList.clear();
                        dataList.addAll(res);
                        adapter.notifyDataSetChanged();
                    }
                }
                , new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the spinner stops and the error message is toasted;
                        // the rows already shown are kept.
                        swipeRefreshLayout.setRefreshing(false);
                        Toaster.toaster(error.getMessage());
                    }
                });
    }

    /**
     * Asks for the page after the last loaded one. page changes only in the success branch, so a
     * failed or empty response leaves the next attempt asking for the same page.
     */
    void loadMoreData() {

        CourseStyleProxy.getCourseByStyle(model.getId(), page + 1, new CallbackLisener<List<CourseByStyle>, Boolean>() {
                    @Override
                    public void onComplete(List<CourseByStyle> res, Boolean object, String msg) {
                        swipeRefreshLayout.setRefreshing(false);
                        // The Boolean is the request's success flag; a successful but empty page
                        // means the end, and the adapter stops offering load-more.
                        if (object) {//load success
                            if (res.size() == 0) {//no more data
                                adapter.loadMoreEnd();
                            } else {
                                // Advance only when rows arrived. For example, with page at 1, ten
                                // rows for page 2 set page to 2 and go after the existing rows.
                                page++;
                                dataList.addAll(res);
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            }
                        } else {//load fail
                            adapter.loadMoreFail();
                        }
                    }
                }
                , new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors put the load-more footer in its failed state and toast
                        // a fixed failure text instead of the error message.
                        adapter.loadMoreFail();
                        Toaster.toaster("加载失败~");
                    }
                });
    }

    /**
     * Opens JiaoXueJiaoYanActivity with the course id and title as extras.
     */
    protected void onItemTouch(CourseByStyle item) {
        String url = "http://school.kids.example/share/zhuanti/courseware/id/" + item.getId() + ".html";
        // start JiaoXueJiaoYanActivity
        Intent intent = new Intent(getContext(), JiaoXueJiaoYanActivity.class);
        intent.putExtra("id", item.getId());
        intent.putExtra("title", item.getTitle());
        startActivity(intent);
    }
}
