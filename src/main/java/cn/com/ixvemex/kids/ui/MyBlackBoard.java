/*
 * Lists blackboard entries fetched with getMyBlackBoardList in a pull-to-refresh list, loaded page
 * by page, and lets the user open or delete one. onCreate and a pull-down load page 1 and replace
 * the list, while a pull-up requests the next page and appends it. The fields page and isAdd are
 * shared between those gestures and the one response handler in getBlackboardList. A tap opens
 * BlackboardDetails for the entry's board id, and a long press asks for confirmation, sends a
 * delete request and removes the matching entry once the server reports success. On resume and on
 * a connection conflict it offers a logout prompt.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.MyBlackBoardAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.bravatra.library.entity.BlackboardInfo;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBlackBoard extends MyBaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemLongClickListener{
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Page number sent with each list request. It starts at 1, a pull-up raises it, and a failed
     * load steps it back so the next pull-up asks for the same page again.
     */
    private int page = 1;// 默认是第一页
    /**
     * When false, the next successful response replaces mData; when true, the response is appended
     * to what is already shown.
     */
    private boolean isAdd;// 用于判断是否加载更多
    /**
     * Backing list shared with mAdapter. It is changed in place and each change is followed by
     * notifyDataSetChanged, so the adapter must keep this same instance.
     */
    Entities<BlackboardInfo> mData;
    MyBlackBoardAdapter mAdapter;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_my_blackboard);
        TAG = "我的发布界面";
        initHead();
        initView();
        // Reset before the first load so the response clears the list and page 1 is fetched.
        page = 1;
        isAdd = false;
        getBlackboardList();
    }
    private void initHead() {
        setTitle(R.string.title_myblackboard);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        // The list shows this view while mData is empty, including before the first response
        // arrives.
        mPullToRefreshListView.setEmptyView(View.inflate(this,
                R.layout.blank_text, null));
        mData = new Entities<BlackboardInfo>();
        mAdapter = new MyBlackBoardAdapter(this, mData);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnItemClickListener(this);
        // Long clicks are registered on the inner ListView. The index it reports counts the
        // refresh header row, just as the tap position does, which is why both handlers subtract
        // 1.
        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);
    }

    private void getBlackboardList() {
        // The page number is passed as a string in the last argument.
        RequestUtils.getMyBlackBoardList(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(String object) {
                // The pull indicator is stopped before the body is parsed, so a malformed or
                // failed reply never leaves the list stuck refreshing.
                mPullToRefreshListView.onRefreshComplete();
                JSONObject json;
                try {
                    json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        // A refresh clears the old entries only after a successful reply, so a
                        // failed refresh keeps the list as it was.
                        if (!isAdd) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // The data field is parsed with fastjson as a list of BlackboardInfo and
                        // appended. An empty page adds nothing but still ends the pull.
                        mData.addAll(JSON.parseObject(json.optString("data"),
                                new TypeReference<ArrayList<BlackboardInfo>>() {
                                }));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString(
                                "error_desc", ""));
                        // Steps back the page that a failed pull-up asked for. After a failure on
                        // page 3, page returns to 2 and the next pull-up requests 3 again; page 1
                        // is never decremented.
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
            public void onError(int code, String msg) {
                // Applies the same page rollback as onResponse, and stops the indicator because no
                // response body will follow.
                super.onError(code, msg);
                if (page > 1) {
                    page--;
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        }, page + "");
    
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BlackboardDetails.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The - 1 skips the header row that sits before the data, so tapping the first entry
        // (position 1) reads mData.get(0).
        intent.putExtra("id", mData.get(position - 1).getBoard_id());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down always restarts at page 1 and replaces the list.
        page = 1;
        isAdd = false;
        getBlackboardList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the request so the handler appends the next page; if that page fails,
        // the handler rolls it back.
        page++;
        isAdd = true;
        getBlackboardList();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int index,
            long id) {
        // A new confirmation dialog is built for each long press. Only its two buttons close it,
        // because outside touches and the back key are disabled below.
        final Dialog promptDialog = new Dialog(this, R.style.dialog);
        promptDialog.setContentView(R.layout.dialog);
        TextView txt_msg = (TextView) promptDialog.findViewById(R.id.hint);
        txt_msg.setText(R.string.hint_delete);
        promptDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (promptDialog != null)
                    promptDialog.dismiss();
            }
        });
        promptDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (promptDialog != null) {
                    promptDialog.dismiss();
                }
                // The id is captured before the request so the success handler can find the entry
                // by id instead of by index.
                final String boardId = String.valueOf(mData.get(index - 1).getBoard_id());
                RequestUtils.deleteBlackboard(MyBlackBoard.this, new StringRequestListener(MyBlackBoard.this){

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onResponse(String object) {
                        JSONObject json;
                        try {
                            json = new JSONObject(object);
                            if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                                // On success, the first element of the data array is shown as a
                                // toast.
                                Toaster.toaster(json.optJSONArray("data").optString(0));
                                // The list may have been reloaded meanwhile, so the entry is
                                // looked up again by the board id that was sent to the server.
                                for (int i = 0; i < mAdapter.getCount(); i++) {
                                    if (boardId.equals(String.valueOf(mData.get(i).getBoard_id()))) {
                                        mData.removeEntity(i);
                                        break;
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                Toaster.toaster(json.optJSONObject("status").optString(
                                        "error_desc", ""));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                    }
                    
                }, mData.get(index-1).getBoard_id());
            }

        });
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.setCancelable(false);
        promptDialog.show();

        // Returning true consumes the long press, so no tap is delivered for it as well.
        return true;
    }

    /**
     * Builds the loading dialog only once and starts its frame animation; later calls reuse it.
     * Showing the dialog is left to the caller.
     */
    public void initDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(MyBlackBoard.this,
                    R.style.dialog_transparent);
            mDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) mDialog.findViewById(R.id.load);
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so it does not outlive the activity window, and then
        // the reference is dropped.
        if (mDialog != null){
            if (mDialog.isShowing())
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The conflict flag in shared preferences is checked on every resume, so the prompt
        // reappears whenever this screen comes to the front while the flag is set.
        if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
            DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
                
                @Override
                public void onConfirmClickListener() {
                   // Confirming logs out through HXlogout; cancelling does nothing.
                   LoginHttp.getLoginHttp().HXlogout();
                }
                
                @Override
                public void onCancelClickListener() {
                }
            });
        }
    }

    @Override
    public void connectionConflict() {
        // Logs the event with this screen's TAG and shows the same logout prompt as onResume.
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- " + TAG);
        DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {

            @Override
            public void onConfirmClickListener() {
                LoginHttp.getLoginHttp().HXlogout();
            }

            @Override
            public void onCancelClickListener() {
            }
        });
    }
}
