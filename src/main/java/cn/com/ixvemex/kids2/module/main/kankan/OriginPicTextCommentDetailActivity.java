/*
 * Shows one KanKan post with its comments. The post arrives as JSON in the kankanProxy extra and
 * is drawn as the header of a DisconAdapter list. It is fetched again from the server on start, on
 * pull-to-refresh, on a matching like-change event and after a successful reply, and each fetch
 * replaces kanKanProxy and rebuilds the adapter and header from scratch. A KanKanPlay event opens
 * an overlay video player, which a tap, the back key or onPause closes. The accelerometer listener
 * for auto fullscreen is registered in onResume and removed in onPause, and a delete event for the
 * same board closes the screen.
 */
package cn.com.ixvemex.kids2.module.main.kankan;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.KanKan;
import cn.com.ixvemex.kids2.model.KanKanDetailProxy;
import cn.com.ixvemex.kids2.model.KanKanProxy;
import cn.com.ixvemex.kids2.module.main.kankan.event.KanKanDidDeleteEvent;
import cn.com.ixvemex.kids2.module.main.kankan.event.KanKanPlay;
import cn.com.ixvemex.kids2.module.main.kankan.kankanitemdetail.adapter.DisconAdapter;
import cn.com.ixvemex.kids2.module.main.kankan.kankanitemdetail.headview.OriginPicTextHeaderView;

import cn.com.ixvemex.kids2.module.post.idea.IdeaActivity;
import cn.com.ixvemex.kids2.module.post.idea.Post;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;
import com.rdxer.xxuilibrary.imagedetaillist.util.SwipeRefreshLayoutUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OriginPicTextCommentDetailActivity extends BaseAppCompatActivity {

    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @BindView(R.id.layout_play_content)
    RelativeLayout layoutPlayContent;
    SensorManager sensorManager;
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;
    KanKanProxy kanKanProxy;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    DisconAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_origin_pic_text_comment_detail);
        kanKanProxy = new KanKanProxy();
        // The extra must hold a KanKan JSON object; its board id keys every later fetch and event
        // check.
        kanKanProxy.setModel(JSON.parseObject(getIntent().getStringExtra("kankanProxy"), KanKan.class));
        ButterKnife.bind(this);
        SwipeRefreshLayoutUtils.init(this,swipeRefreshWidget);
        initAdapter();
        initRecyclerView();
        // Posted so the first fetch and its spinner start after the view is laid out.
        swipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                getKanKanDetail();
            }
        });
        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getKanKanDetail();
            }
        });
        EventBus.getDefault().register(this);
        // Sets a 16:9 aspect ratio for the player.
        videoplayer.widthRatio = 16;
        videoplayer.heightRatio = 9;
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
        // Tapping the overlay stops all playback and hides it.
        layoutPlayContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JCVideoPlayer.releaseAllVideos();
                layoutPlayContent.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZanChangeEvent event) {
        // Only like changes for the same board id trigger a new fetch.
        if (((KanKan) event.getKanKanProxy().getModel()).getBoard_id().equals(kanKanProxy.getModel().getBoard_id())) {
            getKanKanDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KanKanDidDeleteEvent event) {
        if (event.kanKanProxy.getModel().getBoard_id().equals(kanKanProxy.getModel().getBoard_id())) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KanKanPlay event) {
        String video_url = event.getKanKanProxy().getModel().getVideo_url();
        // Posts without a video URL are ignored. Otherwise the overlay is shown and playback
        // starts by clicking the player's start button in code.
        if (!TextUtils.isEmpty(video_url)) {
            layoutPlayContent.setVisibility(View.VISIBLE);
            videoplayer.setUp(video_url, 0, "");
            videoplayer.startButton.performClick();
        }

    }


    private void initAdapter() {
        // Falls back to an empty list when the post has no comments, so the adapter is never given
        // null.
        if (((KanKan) kanKanProxy.getModel()).getDisconBeanList() == null) {
            adapter = new DisconAdapter(new ArrayList<>());
        } else {
            adapter = new DisconAdapter(((KanKan) kanKanProxy.getModel()).getDisconBeanList());
        }
        adapter.addHeaderView(getHeadView());
    }

    private View getHeadView() {
        // Sets the flag on the proxy before the header receives it; because the header is rebuilt
        // on every fetch, each new proxy gets the flag as well.
        kanKanProxy.setNeedJumpToPlay(true);
        return new OriginPicTextHeaderView(this, kanKanProxy, 0);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // initRecyclerView runs again after every fetch. The flag attaches the click listener only
        // once; otherwise each refresh would add another one and a single tap would open the reply
        // screen several times.
        if (!replyListening) {
            replyListening = true;
            // 点一条评论回复它
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Opens the reply editor with the post and the tapped comment as JSON. Both
                    // are read from the fields at tap time, so they reflect the latest fetch.
                    Intent intent = new Intent(OriginPicTextCommentDetailActivity.this, IdeaActivity.class);
                    intent.putExtra("ideaType", Post.POST_SERVICE_REPLY_COMMENT);
                    intent.putExtra("kankan", JSON.toJSONString(kanKanProxy.getModel()));
                    intent.putExtra("comment", JSON.toJSONString(adapter.getData().get(position)));
                    startActivityForResult(intent, 0);
                }
            });
        }
    }

    private boolean replyListening;

    public void getKanKanDetail() {
        swipeRefreshWidget.setRefreshing(true);
        // Needs a logged-in account. On success the result replaces kanKanProxy and the whole
        // adapter, header included.
        KanKanDetailProxy.getKanKanDetail(AccountProxy.getAccountProxy().getModel().getUser_id(), kanKanProxy.getModel().getBoard_id(), new OKListener<KanKanDetailProxy>() {
            @Override
            public void onOK(KanKanDetailProxy res, JSONObject response) {
                swipeRefreshWidget.setRefreshing(false);
                kanKanProxy = res.toKanKanProxy();
                initAdapter();
                initRecyclerView();
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                swipeRefreshWidget.setRefreshing(false);
                Toast.makeText(OriginPicTextCommentDetailActivity.this, error.getMessage() + error.getDetailsMessage(), Toast.LENGTH_SHORT).show();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshWidget.setRefreshing(false);
                // Concatenating with an empty string turns a null message into the text null
                // instead of passing null to makeText.
                Toast.makeText(OriginPicTextCommentDetailActivity.this, error.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @OnClick(R.id.close_btn)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful reply fetches the post again and returns RESULT_OK, so the opener reloads
        // its list too.
        if (resultCode == RESULT_OK) {
            getKanKanDetail();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        // If the player handled the back press or the overlay is visible, playback stops and the
        // overlay hides; only otherwise does the activity close.
        if (JCVideoPlayer.backPress()) {
            JCVideoPlayer.releaseAllVideos();
            layoutPlayContent.setVisibility(View.GONE);
        } else {
            if (layoutPlayContent.getVisibility() == View.VISIBLE) {
                JCVideoPlayer.releaseAllVideos();
                layoutPlayContent.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops and the sensor listener is removed whenever the screen leaves the
        // foreground, balancing the registration in onResume.
        JCVideoPlayer.releaseAllVideos();
        sensorManager.unregisterListener(sensorEventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
