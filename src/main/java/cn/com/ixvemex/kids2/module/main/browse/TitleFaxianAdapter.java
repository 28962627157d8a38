package cn.com.ixvemex.kids2.module.main.browse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 发现的分页：每个分类一页FaxianItemFragment。
 */
public class TitleFaxianAdapter extends FragmentStatePagerAdapter {
    private List<TitleFaxianData> mTitles;

    public TitleFaxianAdapter(FragmentManager fm, List<TitleFaxianData> titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        TitleFaxianData title = mTitles.get(position);
        return FaxianItemFragment.newInstance(title.getId(), title.getTitle());
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).getTitle();
    }
}
