/*
 * Supplies the ranking pages of a ViewPager. Positions 0 and 1 are hot lists for week and total,
 * position 2 is the monthly contribution list, and any other position is the total contribution
 * list.
 */
package cn.com.ixvemex.kids2.module.main.kankan.ranklist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.ixvemex.kids2.module.main.browse.TitleData;

import java.util.List;

public class RankListPageAdapter extends FragmentStatePagerAdapter {
    List<TitleData> mData;
    public RankListPageAdapter(FragmentManager fm,List<TitleData> data) {
        super(fm);
        mData=data;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return HotRankListFragment.newInstance("week","");
            case 1:
                return HotRankListFragment.newInstance("total","");
            case 2:
                return ContributeFragment.newInstance("month","");
            default:
                return  ContributeFragment.newInstance("total","");
        }



    }

    @Override
    public int getCount() {
        // The number of titles decides how many pages exist, and each title comes from the
        // TitleData at the same position.
        return mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position).getName();
    }
}
