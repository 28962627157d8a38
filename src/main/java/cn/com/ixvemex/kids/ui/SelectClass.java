/*
 * Shows a selectable list of classes fetched from the server and returns the chosen group ids to
 * the calling activity. onCreate reads the user id, sets up the header and list, then starts one
 * request whose response refills the shared data list behind the adapter. Item taps toggle a
 * "1"/"0" flag on each entry, and the header's right button gathers the flagged entries into the
 * result intent. A single loading dialog is created lazily, shown and hidden around the request,
 * and cleared in onDestroy. Connection-conflict handling appears both on resume and when the base
 * class reports a conflict.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.SelectClassAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.SelectClassInfo;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

/**
 * 选择班级界面
 *
 */
public class SelectClass extends MyBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView classList;

    /**
     * Backing list shared by reference with the adapter: requestClassList refills it in place and
     * onItemClick mutates its entries, so each change only needs notifyDataSetChanged, not a new
     * adapter.
     */
    private Entities<SelectClassInfo> data = new Entities<SelectClassInfo>();
    private SelectClassAdapter adapter;

    private Dialog mDialog;

    private String user_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "选择班级界面";
        setSubContentView(R.layout.activity_select_class_52kids);
        //获取到用户id
        user_id = OperateSharePreferences.getInstance().getUserId();
        initHead();
        // Must run before the request below, because onResponse calls notifyDataSetChanged on the
        // adapter this creates.
        initView();
        //先只拉取班级
        requestClassList("7");
    }

    private void initHead() {
        setLineVisibility(View.GONE);
        setTitle("选择班级");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
        setLeftTwoButtonVisibility(View.GONE);
        setRightButtonText("确定");
        setRightButtonColor(getResources().getColor(R.color.green));
        setRightButtonColor(getResources().getColor(R.color.transparent));
        setRightButtonOnClickListener(this);
        setLeftButtonOnClickListener(this);
    }

    private void initView() {
        classList = (ListView) findViewById(R.id.classList);
        adapter = new SelectClassAdapter(this, data);
        classList.setAdapter(adapter);
        classList.setOnItemClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back press finishes; a held key repeating (repeat count above
                // zero) falls through to the default branch and goes to the superclass.
                if (event.getRepeatCount() == 0) {
                    this.finish();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left button finishes without setting a result, so the caller receives
        // RESULT_CANCELED and no id list.
        if (id == R.id.left) {
            finish();
        } else if (id == R.id.right) {
            Intent intent = new Intent();
            ArrayList<String> classIdList = new ArrayList<String>();
            // Collects group ids of entries flagged "1"; if nothing is selected, an empty list is
            // still returned with RESULT_OK.
            for (int i = 0; i < data.size(); i++) {
                if ("1".equals(data.get(i).getSelected())) {
                    classIdList.add(data.get(i).getGroupid());
                }
            }
            intent.putStringArrayListExtra("selectGroupId", classIdList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any value other than "1", including null, counts as unselected, so one tap on such an
        // entry sets it to "1".
        if ("1".equals(data.get(position).getSelected())) {
            data.get(position).setSelected("0");
        } else {
            data.get(position).setSelected("1");
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 功能：请求班级列表
     */
    private void requestClassList(String cat) {
        // Ensures mDialog exists before the listener's onPreExecute checks it for null and shows
        // it.
        initDialog();
        RequestUtils.classCheckList(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }
            }


            @Override
            public void onError(int errorCode, String message) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Toaster.toaster(message);
            }

            @Override
            public void onResponse(String object) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                super.onResponse(object);
                JSONObject objects = JSON.parseObject(object);
                // The list is cleared before the status check, so a failed response leaves the
                // screen empty and shows the server's error_desc instead of keeping stale entries.
                data.clear();
                if (objects.getJSONObject("status").getIntValue("succeed") == 1) {
                    // Parses the "data" string as a JSON array of SelectClassInfo, e.g. two
                    // objects yield two rows after the notify below.
                    data.addAll(JSON.parseObject(objects.getString("data"), new TypeReference<ArrayList<SelectClassInfo>>() {
                    }));
                    adapter.notifyDataSetChanged();
                } else {
                    Toaster.toaster(objects.getJSONObject("status").getString("error_desc"));
                }
            }
        }, cat,null);
    }

    /**
     * 描述：初始化加载Diolog
     */
    public void initDialog() {
        // Built once and reused by later requests; the frame animation is started here, so it is
        // already running whenever the dialog is shown.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.dialog_transparent);
            mDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) mDialog.findViewById(R.id.load);
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }
    }

    /**
     * 加载框取消
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing before dropping the reference keeps a showing dialog from outliving this
        // activity's window.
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
        // Checks the stored conflict flag on each resume, so a conflict recorded while the screen
        // was in the background still raises the dialog; confirming logs out through LoginHttp,
        // cancelling does nothing.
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

    /**
     * 功能：异地登录广播
     */
    @Override
    public void connectionConflict() {
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- " + TAG);
        // Same dialog as in onResume, but raised directly when the base class delivers the
        // conflict broadcast, after logging the screen's TAG.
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
