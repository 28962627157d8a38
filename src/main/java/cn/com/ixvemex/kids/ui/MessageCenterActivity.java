/*
 * Shows the server's notice list, page by page, in a pull-to-refresh list with swipe-to-delete
 * rows. Pulling down reloads page 1 and replaces the list; pulling up asks for the next page and
 * appends it. The shared fields page, isAdd and listVersion link the requests: isAdd chooses
 * replace or append, page is rolled back when a load fails, and listVersion counts changes to the
 * list so a late delete reply can tell whether its row index is still valid. Tapping a row opens
 * MessageDetails (request code 4). Admins get a button that opens PublishMessage (code 5), and the
 * list reloads when that returns RESULT_OK.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.SwipeAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;

import java.util.ArrayList;

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.SystemMessageListInfo;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshSwipeListView mPullRefreshListView;
    private SwipeListView mSwipeListView;
    private SwipeAdapter mAdapter;
    /**
     * The adapter holds this same instance, so the screen updates by changing it in place and
     * calling notifyDataSetChanged. Assigning a new instance would cut it off from the adapter.
     */
    private Entities<SystemMessageListInfo> mData;
    /**
     * Index into mData, not a list row, because the header offset is already taken off.
     * onActivityResult reads it for request code 4.
     */
    private int selectedPosition;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.activity_message_center);
        TAG = "消息中心";
        // Read once here; it goes to the adapter and is compared with each notice's author id in
        // deleteNote.
        userId = OperateSharePreferences.getInstance().getUserId();
        initHead();
        initView();
        // First load: page 1 in replace mode, and the only call that asks for the loading dialog.
        page = 1;
        isAdd = false;
        getMessageList(true);
    }

    private void initHead() {
        setTitle("消息中心");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        // The right button is hidden above and only made visible again, as a publish button, when
        // the stored admin id is exactly 1.
        if (1 == OperateSharePreferences.getInstance().getUserAdminId()) {
            Button button = (Button) findViewById(R.id.right);
            button.setText("发公告");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    publish();
                }
            });
            button.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mPullRefreshListView = (PullToRefreshSwipeListView) findViewById(R.id.listView);
        mPullRefreshListView.setEmptyView(View.inflate(this, R.layout.blank_text, null));
        // BOTH turns on pull-down (reload) and pull-up (next page) together.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                page = 1;
                isAdd = false;
                getMessageList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                // The page count goes up before the request. On failure, both response paths lower
                // it again, so a page 2 that fails puts page back to 1 and the next pull-up asks
                // for page 2 again.
                page++;
                isAdd = true;
                getMessageList(false);
            }
        });
        mSwipeListView = mPullRefreshListView.getRefreshableView();
        mData = new Entities<>();
        // The delete area is 100dp in pixels, and the adapter is given the same width so the swipe
        // distance matches the view it reveals.
        mSwipeListView.setRightViewWidth(ContextUtils.convertDpToPx(this, 100));
        mAdapter = new SwipeAdapter(this, userId, mData, mSwipeListView.getRightViewWidth(), new SwipeAdapter.IOnItemRightClickListener() {
            @Override
            public void onRightClick(View v, int position) {
                // Closes any swiped-open rows before the delete starts.
                mSwipeListView.resetItems();
                deleteNote(position);
            }
        });
        mSwipeListView.setAdapter(mAdapter);
        mSwipeListView.setOnItemClickListener(this);
    }

    private void getMessageList(boolean isShwoDialog) {
        // The dialog is built only on the first request that asks for it. Once it exists,
        // onPreExecute shows it for every later request too, pull-refreshes included.
        if (null == mDialog && isShwoDialog) {
            mDialog = new Dialog(this, R.style.dialog_transparent);
            mDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) mDialog.findViewById(R.id.load);
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }
        RequestUtils.getNoticList(this, new StringRequestListener(MessageCenterActivity.this) {
            @Override
            public void onPreExecute() {
                if (null != mDialog && !mDialog.isShowing()) {
                    mDialog.show();
                }
            }

            @Override
            public void onResponse(String object) {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Ends the pull indicator whatever the reply is, so the list never stays stuck in
                // its refreshing state.
                mPullRefreshListView.onRefreshComplete();
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        // In replace mode the old rows go, and listVersion goes up so any delete
                        // still waiting knows its index is out of date.
                        if (!isAdd) {
                            mData.clear();
                            listVersion++;
                            mAdapter.notifyDataSetChanged();
                        }
                        Log.i("数据：" + json.optJSONObject("data").optString("msglist"), "");
                        // The "msglist" string is parsed by fastjson into SystemMessageListInfo
                        // objects and appended after any rows that are already there.
                        mData.addAll(JSON.parseObject(json.optJSONObject("data").optString("msglist"), new TypeReference<ArrayList<SystemMessageListInfo>>() {
                        }));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                        // A server-side failure keeps the page from falling below 1, so page stays
                        // 1-based.
                        if (page > 1) {
                            --page;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page > 1) {
                        --page;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // The base listener handles the error first; then the dialog, page and refresh
                // state are cleaned up just as in onResponse.
                super.onError(errorCode, message);
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (page > 1) {
                    --page;
                }
                mPullRefreshListView.onRefreshComplete();
            }
        }, "" + page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh list has a header row at position 0
        selectedPosition = position - 1;
        Intent intent = new Intent(this, MessageDetails.class);
        // The row index from the listener is one ahead of mData, so position 1 reads mData[0]; the
        // same offset is used for both extras.
        intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", mData.get(position - 1).getNotice_id());
        intent.putExtra("title", mData.get(position - 1).getSubject());
        startActivityForResult(intent, 4);
    }

    /**
     * position comes from the adapter's delete callback, so it already indexes mData directly.
     * Only the notice's author may delete it; anyone else gets a toast and no request is sent.
     */
    private void deleteNote(final int position) {
        if (mData.get(position).getAuthor_id().equals(userId)) {
            // Records the list version at request time. Example: delete row 3 while at version 5,
            // then a pull-down reload moves it to 6. The reply sees 5 ≠ 6 and reloads page 1
            // instead of removing whatever row 3 now holds.
            final int version = listVersion;
            RequestUtils.deleteNotice(this, new StringRequestListener(MessageCenterActivity.this) {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onError(int errorCode, String message) {
                    super.onError(errorCode, message);
                }

                @Override
                public void onResponse(String object) {
                    try {
                        JSONObject json = new JSONObject(object);
                        if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                            if (version == listVersion) {
                                mData.removeEntity(position);
                                // Removing a row shifts the indices below it, so the version goes
                                // up and any other pending delete will reload instead.
                                listVersion++;
                                mAdapter.notifyDataSetChanged();
                            } else {
                                page = 1;
                                isAdd = false;
                                getMessageList(false);
                            }
                        } else {
                            Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, mData.get(position).getNotice_id());
        } else {
            Toaster.toaster(this, "您不是发布者，无法删除该消息");
        }
    }

    /**
     * 1-based page number of the last requested page.
     */
    private int page = 1;
    /**
     * true appends the next reply; false clears the list first.
     */
    private boolean isAdd;
    private int listVersion;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4:
                // Runs whatever the result code is. After the details screen closes, the row's
                // read value is set to "0" and redrawn, unless it already holds that value.
                if (!"0".equals(mData.get(selectedPosition).getRead())) {
                    mData.get(selectedPosition).setRead("0");
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 5:
                // Reloads from page 1 only when the publish screen reports RESULT_OK.
                if (Activity.RESULT_OK == resultCode) {
                    page = 1;
                    isAdd = false;
                    getMessageList(false);
                }
                break;
        }
    }

    private void publish() {
        Intent intent = new Intent(this, PublishMessage.class);
        intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 5);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing before dropping the reference, so it is not
        // left attached to a destroyed activity.
        if (null != mDialog) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every return to the screen, checks the stored conflict flag; confirming the dialog
        // logs out through LoginHttp.
        if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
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

    @Override
    public void connectionConflict() {
        // Called when a conflict is reported while the screen is open; it shows the same dialog as
        // onResume.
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
