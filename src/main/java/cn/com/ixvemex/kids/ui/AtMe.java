/*
 * Shows a paged, pull-to-refresh list of AtMeInfo items fetched through RequestUtils.getAtList,
 * and opens the linked blackboard detail screen when an item is tapped. The page counter and the
 * isAdd flag are shared between the refresh callbacks and the response handler. Pull-down resets
 * to page 1 and replaces the list. Pull-up advances the page and appends to it. The failure
 * branches step the page back so the next pull-up asks for the same page again. onResume and
 * connectionConflict both show a conflict dialog whose confirm button calls HXlogout.
 */
package cn.com.ixvemex.kids.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.AtMeAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.bravatra.library.entity.AtMeInfo;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ 我的
 */
public class AtMe extends MyBaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * 1-based page number, sent to the server as a string; it never drops below 1.
     */
    private int page = 1;
    /**
     * When false, a successful response replaces the current items; when true, the items are
     * appended after the ones already shown.
     */
    private boolean isAdd;
    private PullToRefreshListView mPullToRefreshListView;
    Entities<AtMeInfo> mData;
    AtMeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_atme);
        TAG = "@我界面";
        initHead();
        initView();

        page = 1;
        isAdd = false;
        getList();
    }

    private void initHead() {
        setTitle(R.string.title_atme);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        mPullToRefreshListView.setEmptyView(View.inflate(this, R.layout.blank_text, null));
        mData = new Entities<>();
        mAdapter = new AtMeAdapter(this, mData);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnItemClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);
    }


    // 获取列表
    private void getList() {
        RequestUtils.getAtList(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(String object) {
                // Stops the refresh spinner before parsing, so it stops whether the body turns out
                // valid or not.
                mPullToRefreshListView.onRefreshComplete();
                JSONObject json;
                try {
                    json = new JSONObject(object);
                    // 判断是否请求成功
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        // Clears only on a fresh load: a pull-down on page 1 empties the list,
                        // while a pull-up to page 3 keeps the items from pages 1 and 2.
                        if (!isAdd) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        mData.addAll(JSON.parseObject(json.optString("data"), new TypeReference<ArrayList<AtMeInfo>>() {
                        }));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                        // Undoes the increment made by onPullUpToRefresh: if a pull-up moved page
                        // from 2 to 3 and the server refused, page returns to 2, so the next
                        // pull-up requests 3 again.
                        if (page > 1) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                if (page > 1) {
                    page--;
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        }, page + "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is one ahead of its index in mData, so position 1 maps to the first
        // item.
        AtMeInfo info = mData.get(position - 1);
        Intent intent = new Intent(this, BlackboardDetails.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", info.getBoard_id());
        startActivity(intent);
        // Clears the local "new" marker once the item is opened, so its row redraws as read
        // without a reload.
        if ("1".equals(info.getNew())) {
            info.setNew("0");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts paging from the first page and marks the response to replace the list.
        page = 1;
        isAdd = false;
        getList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the next page and marks the response to append; the response handler rolls this
        // back if the request fails.
        page++;
        isAdd = true;
        getList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog inherited from the base activity if it is still showing, so it is
        // not left attached to the destroyed window, and then drops the reference.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks the stored conflict flag each time the screen returns to the foreground; cancel
        // does nothing, and confirm logs out.
        if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
            DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
                @Override
                public void onCancelClickListener() {

                }

                @Override
                public void onConfirmClickListener() {
                    LoginHttp.getLoginHttp().HXlogout();
                }
            });
        }
    }

    @Override
    public void connectionConflict() {
        // Called on a live conflict event: logs with this screen's TAG and shows the same dialog
        // that onResume uses.
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- " + TAG);
        DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onConfirmClickListener() {
                LoginHttp.getLoginHttp().HXlogout();
            }
        });
    }

}
