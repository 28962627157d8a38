package cn.com.ixvemex.kids.fragment;

import android.support.v4.app.Fragment;

/**
 * 所有标签页的基类。宿主界面在发表或返回后调用refresh()，需要重新加载的页面覆盖它。
 */
public class BaseFragment extends Fragment {

    public void refresh() {
    }
}
