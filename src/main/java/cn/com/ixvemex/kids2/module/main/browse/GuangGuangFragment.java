/*
 * Hosts three child fragments (browse, discovery and live) in one container and shows one of them
 * at a time by hiding the others. Fragments are looked up by tag when the view is created, so
 * instances the child manager restored are reused rather than added twice. Each show method
 * creates and adds its fragment only on first use and shows it afterwards. The publish button is
 * visible only while the discovery fragment is shown, and it opens the publish screen with that
 * fragment's title id.
 */
package cn.com.ixvemex.kids2.module.main.browse;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ixvemex.kids.fragment.BaseFragment;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.module.main.browse.zhibo.ZhiBoFragment;

/**
 * 广广碎片
 */
public class GuangGuangFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The child manager, and below it the cached fragments, each null until first shown unless
     * restored by tag.
     */
    private FragmentManager fragmentManager;
    private BrowseFragment browseFragment;
    private FaxianFragment faxianFragment;
    private ZhiBoFragment zhiBoFragment;
    private View publish;

    public static GuangGuangFragment newInstance() {
        GuangGuangFragment fragment = new GuangGuangFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_guangguang, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Uses the child manager so these fragments are saved and restored along with this
        // fragment.
        fragmentManager = getChildFragmentManager();
        browseFragment = (BrowseFragment) fragmentManager.findFragmentByTag("browseFragment");
        faxianFragment = (FaxianFragment) fragmentManager.findFragmentByTag("faxianFragment");
        zhiBoFragment = (ZhiBoFragment) fragmentManager.findFragmentByTag("zhiBoFragment");
        publish = view.findViewById(R.id.publish);
        publish.setOnClickListener(this);
        // The browse page is the default each time the view is created, and showBaike also hides
        // publish.
        showBaike();
    }

    private void showBaike() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (faxianFragment != null) {
            fragmentTransaction.hide(faxianFragment);
        }
        if (zhiBoFragment != null) {
            fragmentTransaction.hide(zhiBoFragment);
        }
        if (browseFragment == null) {
            // The tag must match the lookup in onViewCreated so a restored instance is found next
            // time.
            browseFragment = BrowseFragment.newInstance("", "");
            fragmentTransaction.add(R.id.contentLayer, browseFragment, "browseFragment");
        } else {
            fragmentTransaction.show(browseFragment);
        }
        fragmentTransaction.commit();
        publish.setVisibility(View.GONE);
    }

    private void showFaxian() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (browseFragment != null) {
            fragmentTransaction.hide(browseFragment);
        }
        if (zhiBoFragment != null) {
            fragmentTransaction.hide(zhiBoFragment);
        }
        if (faxianFragment == null) {
            // Created once; later calls only show the existing instance, keeping its state.
            faxianFragment = FaxianFragment.newInstance();
            fragmentTransaction.add(R.id.contentLayer, faxianFragment, "faxianFragment");
        } else {
            fragmentTransaction.show(faxianFragment);
        }
        fragmentTransaction.commit();
        // Discovery is the only page with publish visible.
        publish.setVisibility(View.VISIBLE);
    }

    private void showZhiBo() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (browseFragment != null) {
            fragmentTransaction.hide(browseFragment);
        }
        if (faxianFragment != null) {
            fragmentTransaction.hide(faxianFragment);
        }
        if (zhiBoFragment == null) {
            // Added with the tag that onViewCreated looks up.
            zhiBoFragment = new ZhiBoFragment();
            fragmentTransaction.add(R.id.contentLayer, zhiBoFragment, "zhiBoFragment");
        } else {
            fragmentTransaction.show(zhiBoFragment);
        }
        fragmentTransaction.commit();
        publish.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish:
                // Request code 1; publish is made visible only in showFaxian, which first makes
                // sure faxianFragment exists before the click can reach here.
                startActivityForResult(new Intent(getActivity(), PublishFaxianActivity.class).putExtra("id",faxianFragment.getTitleId()), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
