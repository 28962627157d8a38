package cn.com.ixvemex.kids.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.UpClassInfoAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.GroupInfo;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群编辑：列出我的班级（当前班级打勾），输入班级验证码加入新的班级。
 */
public class UpdateClass extends MyBaseActivity implements View.OnClickListener {
    private EditText et_pass_code;
    private UpClassInfoAdapter mAdapter;
    private final Entities<GroupInfo> mData = new Entities<GroupInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_update_class);
        TAG = "群编辑";
        setTitle("群编辑");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        et_pass_code = (EditText) findViewById(R.id.et_pass_code);
        findViewById(R.id.btn_come_in_class).setOnClickListener(this);
        mAdapter = new UpClassInfoAdapter(this, mData);
        ((ListView) findViewById(R.id.lv_group)).setAdapter(mAdapter);
        getClassList();
    }

    private void getClassList() {
        RequestUtils.classCheckList(this, new StringRequestListener(this) {
            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        mData.clear();
                        mData.addAll(JSON.parseObject(json.optString("data"), new TypeReference<ArrayList<GroupInfo>>() {
                        }));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "7", null);
    }

    @Override
    public void onClick(View v) {
        String passCode = et_pass_code.getText().toString().trim();
        if (TextUtils.isEmpty(passCode)) {
            Toaster.toaster("请输入班级验证码");
            return;
        }
        RequestUtils.comeInClass(this, new StringRequestListener(this) {
            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        Toaster.toaster("已加入" + json.optJSONObject("data").optString("class_name"));
                        et_pass_code.setText("");
                        getClassList();
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, passCode);
    }
}
