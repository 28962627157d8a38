package cn.com.ixvemex.kids.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.DailyDietAdapter;
import cn.com.ixvemex.kids.ui.DietDetails;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.bravatra.library.entity.DailyDietInfo;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面的“餐点”标签：每日食谱列表（DailyDiet的页面形式），下拉刷新、上拉翻页，点一条看详情。
 */
public class CookBook extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private View mContainer;
    private PullToRefreshListView mPullToRefreshListView;
    private DailyDietAdapter mAdapter;
    private Entities<DailyDietInfo> mData;
    /** 下一次请求的页码，从1开始；请求失败时退回。 */
    private int page = 1;
    /** true时追加到列表后面（上拉），false时替换列表。 */
    private boolean isAdd;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContainer != null) {
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            if (parent != null) {
                parent.removeView(mContainer);
            }
            return mContainer;
        }
        mContainer = inflater.inflate(R.layout.ui_daily_diet, container, false);
        mPullToRefreshListView = (PullToRefreshListView) mContainer.findViewById(R.id.listView);
        mPullToRefreshListView.setEmptyView(View.inflate(getActivity(), R.layout.blank_text, null));
        mData = new Entities<DailyDietInfo>();
        mAdapter = new DailyDietAdapter(getActivity(), mData);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        refresh();
        return mContainer;
    }

    /** 重新加载第一页。 */
    @Override
    public void refresh() {
        page = 1;
        isAdd = false;
        getDiaryDietList();
    }

    private void getDiaryDietList() {
        RequestUtils.getDiaryDietList(getActivity(), new StringRequestListener(getActivity()) {
            @Override
            public void onResponse(String object) {
                mPullToRefreshListView.onRefreshComplete();
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        if (!isAdd) {
                            mData.clear();
                        }
                        mData.addAll(JSON.parseObject(json.optString("data"), new TypeReference<ArrayList<DailyDietInfo>>() {
                        }));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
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
        }, "" + page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DietDetails.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 位置包含下拉刷新的头部一行，减一得到数据下标。
        intent.putExtra("info", mData.get(position - 1));
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        isAdd = true;
        getDiaryDietList();
    }
}
