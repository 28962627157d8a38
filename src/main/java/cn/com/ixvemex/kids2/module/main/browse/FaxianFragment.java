/*
 * Shows a tab strip over a ViewPager whose pages come from a category list fetched from the
 * server. onViewCreated binds the views and then requests that list for the current account's user
 * id. On a succeeded reply the list is refilled and initViewPager builds one tab per entry and a
 * TitleFaxianAdapter over the same list. getTitleId reads the entry under the pager's current
 * page, so it only yields an id once that reply has been handled.
 */
package cn.com.ixvemex.kids2.module.main.browse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.ixvemex.kids.fragment.BaseFragment;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.Account;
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

public class FaxianFragment extends BaseFragment{

     @BindView(R.id.tablayout)
    TabLayout tablayout;

     @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Cleared and refilled in place, so the adapter built in initViewPager holds this same list
     * instance.
     */
    private List<TitleFaxianData> mTabItems = new ArrayList<>();
    private TitleFaxianAdapter mAdapter;


    public static FaxianFragment newInstance(){
        FaxianFragment fragment = new FaxianFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faxian,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        getTitleData();
    }

    public void getTitleData(){
        Account account = AccountProxy.getAccountProxy().getModel();
        RequestUtils.faxianTitle(getActivity(), account.getUser_id(), new StringRequestListener(getActivity()) {
            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    // Success means status.succeed equals 1. A missing succeed reads as -1 and,
                    // like any other value, leads to a toast of status.error_desc.
                    if(json.optJSONObject("status").optInt("succeed",-1)==1){
                        mTabItems.clear();
                        mTabItems.addAll(JSON.parseObject(json.optString("data"),new TypeReference<ArrayList<TitleFaxianData>>(){}));
                        initViewPager();
                    }else{
                        Toaster.toaster(json.getJSONObject("status").getString("error_desc"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }                }
        });
    }
    /**
     * Returns an empty string when there is no entry for the current page, for example before the
     * list arrives, because the lookup's exception is caught. With three tabs and page 1 selected,
     * it returns the second entry's id.
     */
    public String getTitleId(){
        String id = "";
        try{
             id = mTabItems.get(pager.getCurrentItem()).getId();
        }catch(Exception e){
            e.printStackTrace();
        }
        return id;
    }

    private void initViewPager() {
        int count = mTabItems.size();
        for (int i = 0; i < count; i++) {
            tablayout.addTab(tablayout.newTab().setText(mTabItems.get(i).getTitle()));
        }
        mAdapter = new TitleFaxianAdapter(getChildFragmentManager(),mTabItems);
        pager.setAdapter(mAdapter);

        // setupWithViewPager links tab taps and page swipes both ways and fills the tabs from the
        // adapter's page titles.
        tablayout.setupWithViewPager(pager);
    }
}
