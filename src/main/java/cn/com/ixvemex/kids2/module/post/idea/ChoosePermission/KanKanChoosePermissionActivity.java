/*
 * Lets the user pick which classes may see a post. The caller passes the current selection as a
 * JSON array under KEY_SelectClazzList, and those classes are shown ticked at once. A refresh runs
 * on start and on each pull-down. It loads the user's schools, flattens them into classes and
 * carries over ticks by group id. The nav buttons either close the screen or return the ticked
 * classes as JSON under the same key.
 */
package cn.com.ixvemex.kids2.module.post.idea.ChoosePermission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.ClazzProxy;
import cn.com.ixvemex.kids2.model.SchoolProxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;
import com.rdxer.xxlibrary.javaExtension.IEXValueFilter;
import com.rdxer.xxlibrary.javaExtension.ListEX;
import com.rdxer.xxuilibrary.imagedetaillist.util.SwipeRefreshLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class KanKanChoosePermissionActivity extends AppCompatActivity {

    public static final String KEY_SelectClazzList = "SelectClazzList";
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Shared by reference with the adapter. Refreshes mutate this list in place rather than
     * replacing it, so the adapter keeps seeing the current data.
     */
    List<ClazzProxy> clazzList = new ArrayList<>();

    ClazzAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kan_kan_choose_permission);
        ButterKnife.bind(this);
        SwipeRefreshLayoutUtils.init(this, swipeRefreshWidget);
        // 已选班级信息
        try {
            // A missing or malformed extra leaves the list empty. A parse error is swallowed by
            // the catch below, and a null result keeps the empty default.
            List<ClazzProxy> selected = JSON.parseArray(getIntent().getStringExtra(KEY_SelectClazzList), ClazzProxy.class);
            if (selected != null) {
                clazzList = selected;
            }
            // Every incoming class counts as chosen, since the caller sends only its selected
            // classes.
            for (ClazzProxy clazzProxy : clazzList) {
                clazzProxy.isSelect = true;
            }
        } catch (Exception e) { }

        adapter = new ClazzAdapter(clazzList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Posting defers this until the view is attached. It then shows the spinner and runs the
        // same load as a pull-down.
        swipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshWidget.setRefreshing(true);
                loadData();
            }
        });
    }

    /**
     * Each of the three callbacks stops the spinner. Only a non-null success result touches the
     * list, so on a failure or error the previous classes stay on screen.
     */
    private void loadData() {
        SchoolProxy.getSchoolList(AccountProxy.getAccountProxy().getModel().getUser_id(), new OKListener<List<SchoolProxy>>() {
            @Override
            public void onOK(List<SchoolProxy> res, JSONObject response) {
                swipeRefreshWidget.setRefreshing(false);
                if (res != null) {
                    List<ClazzProxy> clazzProxies = SchoolProxy.allClazzProxy(res);

                    // 保留之前的选中状态
                    for (ClazzProxy proxy : clazzProxies) {
                        for (ClazzProxy clazzProxy : clazzList) {
                            if (proxy.getModel().getGroup_id().equals(clazzProxy.getModel().getGroup_id())) {
                                proxy.isSelect = clazzProxy.isSelect;
                            }
                        }
                    }

                    clazzList.clear();
                    clazzList.addAll(clazzProxies);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                swipeRefreshWidget.setRefreshing(false);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshWidget.setRefreshing(false);
            }
        });
    }

    @OnClick({R.id.nav_iv_left, R.id.nav_iv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_iv_left:
                finish();
                break;
            case R.id.nav_iv_right:
                // 提交
                Intent intent = new Intent();
                // Only ticked classes are serialised. If nothing is ticked, the extra is an empty
                // JSON array.
                intent.putExtra(KEY_SelectClazzList, JSON.toJSONString(ListEX.filter(clazzList, new IEXValueFilter<ClazzProxy>() {
                    @Override
                    public boolean filter(ClazzProxy obj) {
                        return obj.isSelect;
                    }
                })));
                // The result code is RESULT_CANCELED even on submit, so a caller reads the extra
                // rather than testing for RESULT_OK.
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
        }
    }
}
