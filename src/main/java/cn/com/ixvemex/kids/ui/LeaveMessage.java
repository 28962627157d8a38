package cn.com.ixvemex.kids.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.LeaveMessageAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.LeaveMessageInfo;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Toaster;

/**
 * 给一位老师（或家长）留言：与他的留言（新的在前），底部发送新留言。extra：name, target_id
 */
public class LeaveMessage extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView mListView;
    private LeaveMessageAdapter mAdapter;
    private Entities<LeaveMessageInfo> mData = new Entities<LeaveMessageInfo>();
    private EditText editText;
    private String target_id;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_leave_message);
        TAG = "留言界面";
        setTitle(getIntent().getStringExtra("name"));
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        target_id = getIntent().getStringExtra("target_id");

        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        mListView.setEmptyView(View.inflate(this, R.layout.blank_text, null));
        mListView.setOnRefreshListener(this);
        mAdapter = new LeaveMessageAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        editText = (EditText) findViewById(R.id.et_sendmessage);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(editText.getText().toString().trim());
            }
        });
        requestData(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        requestData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        requestData(true);
    }

    /**
     * 获取留言列表
     *
     * @param isAdd 是否加在已有列表之后（上拉加载更多）
     */
    private void requestData(final boolean isAdd) {
        RequestUtils.getLeaveMessageList(this, new StringRequestListener(this) {
            @Override
            public void onError(int errorId, String msg) {
                super.onError(errorId, msg);
                if (isAdd) {
                    page--;
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onResponse(String object) {
                mListView.onRefreshComplete();
                JSONObject json = JSON.parseObject(object);
                if (json.getJSONObject("status").getIntValue("succeed") == 1) {
                    if (!isAdd) {
                        mData.clear();
                    }
                    mData.addAll(JSON.parseArray(json.getString("data"), LeaveMessageInfo.class));
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toaster.toaster(json.getJSONObject("status").getString("error_desc"));
                }
            }
        }, target_id, String.valueOf(page));
    }

    /**
     * 发送留言，空留言不发
     */
    private void send(String content) {
        if (content.length() == 0) {
            Toaster.toaster(this, "请输入留言内容");
            return;
        }
        RequestUtils.sendLeaveMessage(this, new StringRequestListener(this) {
            @Override
            public void onResponse(String object) {
                JSONObject json = JSON.parseObject(object);
                if (json.getJSONObject("status").getIntValue("succeed") == 1) {
                    editText.setText("");
                    page = 1;
                    requestData(false);
                } else {
                    Toaster.toaster(json.getJSONObject("status").getString("error_desc"));
                }
            }
        }, target_id, content);
    }
}
