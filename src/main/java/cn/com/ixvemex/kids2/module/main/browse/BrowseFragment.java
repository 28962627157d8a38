package cn.com.ixvemex.kids2.module.main.browse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ixvemex.kids.fragment.BaseFragment;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百科：每个百科分类一页BaikeFragment，分类来自百科服务器（educationData）。
 */
public class BrowseFragment extends BaseFragment {
    private TabLayout tablayout;
    private ViewPager pager;
    private List<Category> mCategories = new ArrayList<>();

    public static BrowseFragment newInstance(String param1, String param2) {
        BrowseFragment fragment = new BrowseFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faxian, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tablayout = (TabLayout) view.findViewById(R.id.tablayout);
        pager = (ViewPager) view.findViewById(R.id.pager);
        RequestUtils.educationData(getActivity(), AccountProxy.getAccountProxy().getModel().getUser_id(), new StringRequestListener(getActivity()) {
            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optInt("code", -1) == 200) {
                        mCategories.clear();
                        mCategories.addAll(JSON.parseObject(json.optString("data"), new TypeReference<ArrayList<Category>>() {
                        }));
                        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                return BaikeFragment.newInstance(mCategories.get(position).getId(), mCategories.get(position).getName());
                            }

                            @Override
                            public int getCount() {
                                return mCategories.size();
                            }

                            @Override
                            public CharSequence getPageTitle(int position) {
                                return mCategories.get(position).getName();
                            }
                        });
                        tablayout.setupWithViewPager(pager);
                    } else {
                        Toaster.toaster(json.optString("message", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 百科分类 */
    public static class Category {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
