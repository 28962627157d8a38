/*
 * Hosts the teacher-growth section: a RadioGroup picks one of four tab fragments, shown in
 * R.id.contentLayer. Each show method runs one transaction that hides every tab already known. It
 * then adds the chosen tab under its tag the first time, or shows it again, so a tab is created
 * once and keeps its state while hidden. The tags let onViewCreated find tabs the manager restored
 * and reuse them instead of adding duplicates. After every switch a MessageEvent goes out to the
 * tab fragments.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.com.ixvemex.kids.fragment.BaseFragment;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.HuanChuangFragment;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.JiaoxuejiaoyanFragment;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.ManagementSystemFragment;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.MessageEvent;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.VideoTrainingFragment;

import org.greenrobot.eventbus.EventBus;

public class TeacherGrowthFragment extends BaseFragment {

    /**
     * Comes from getFragmentManager, so the tabs are added to the same manager that holds this
     * fragment, not to a child manager.
     */
    private FragmentManager fragmentManager;
    /**
     * Null until the tab is first shown or found by tag after re-creation; hideExclude skips the
     * null ones.
     */
    private HuanChuangFragment huanChuangFragment;
    private VideoTrainingFragment videoTrainingFragment;
    private ManagementSystemFragment managementSystemFragment;
    private JiaoxuejiaoyanFragment jiaoxuejiaoyanFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_teacher_growth, container,
                false);

        return v;
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookup tags below have to match the tags passed to add in the show methods, or a
        // restored tab would be added a second time.
        fragmentManager = getFragmentManager();
        // Tabs that the manager restored after the activity was recreated are used again.
        huanChuangFragment = (HuanChuangFragment) fragmentManager.findFragmentByTag("huanChuangFragment");
        videoTrainingFragment = (VideoTrainingFragment) fragmentManager.findFragmentByTag("videoTrainingFragment");
        managementSystemFragment = (ManagementSystemFragment) fragmentManager.findFragmentByTag("managementSystemFragment");
        jiaoxuejiaoyanFragment = (JiaoxuejiaoyanFragment) fragmentManager.findFragmentByTag("jiaoxuejiaoyanFragment");

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.group);
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        // An unknown id switches nothing, but the event below is still posted.
                        switch (checkedId) {
                            case R.id.rb_jiaoxuejiaoyan:
                                showJiaoxuejiaoyanFragment();
                                break;
                            case R.id.rb_shipin:
                                showVideoTrainingFragment();
                                break;
                            case R.id.rb_guanlitixi:
                                showManagementSystemFragment();
                                break;
                            case R.id.rb_huanchuang:
                                showHuanChuangFragment();
                                break;
                        }
                        // Posted right after commit, which is applied later, so the tabs can
                        // receive it before the new tab becomes visible.
                        EventBus.getDefault().post(new MessageEvent());
                    }
                });
        // Opens on this tab without checking a radio button. It does so on every view creation, so
        // after re-creation this tab is shown again whatever was selected before.
        showJiaoxuejiaoyanFragment();
    }


    // Hides every fragment already added; the caller shows its own afterwards
    private void hideExclude(BaseFragment f,
                             FragmentTransaction fragmentTransaction) {
        // The caller's show comes after these hides in the same transaction, and operations apply
        // in order. Hiding the chosen tab here and showing it afterwards therefore leaves it
        // visible.
        if (huanChuangFragment != null) {
            fragmentTransaction.hide(huanChuangFragment);
        }

        if (videoTrainingFragment != null) {
            fragmentTransaction.hide(videoTrainingFragment);
        }

        if (managementSystemFragment != null) {
            fragmentTransaction.hide(managementSystemFragment);
        }

        if (jiaoxuejiaoyanFragment != null) {
            fragmentTransaction.hide(jiaoxuejiaoyanFragment);
        }
    }

    private void showHuanChuangFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        hideExclude(huanChuangFragment, fragmentTransaction);

        // First visit: the tab is created and added under its tag, which both shows it and lets
        // onViewCreated find it after re-creation. Later visits just show the kept instance.
        if (huanChuangFragment == null) {
            huanChuangFragment = new HuanChuangFragment();
            fragmentTransaction.add(R.id.contentLayer, huanChuangFragment,
                    "huanChuangFragment");

        } else {
            fragmentTransaction.show(huanChuangFragment);
        }
        // commit schedules the change rather than applying it at once.
        fragmentTransaction.commit();
    }

    /**
     * Same steps as showHuanChuangFragment, with the management-system tab and its tag.
     */
    private void showManagementSystemFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        hideExclude(managementSystemFragment, fragmentTransaction);

        if (managementSystemFragment == null) {
            managementSystemFragment = new ManagementSystemFragment();
            fragmentTransaction.add(R.id.contentLayer, managementSystemFragment,
                    "managementSystemFragment");

        } else {
            fragmentTransaction.show(managementSystemFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Same steps as showHuanChuangFragment, with the video-training tab and its tag.
     */
    private void showVideoTrainingFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        hideExclude(videoTrainingFragment, fragmentTransaction);

        if (videoTrainingFragment == null) {
            videoTrainingFragment = new VideoTrainingFragment();
            fragmentTransaction.add(R.id.contentLayer, videoTrainingFragment,
                    "videoTrainingFragment");

        } else {
            fragmentTransaction.show(videoTrainingFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Same steps as the other show methods; onViewCreated also calls it directly for the initial
     * tab.
     */
    private void showJiaoxuejiaoyanFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        hideExclude(jiaoxuejiaoyanFragment, fragmentTransaction);

        if (jiaoxuejiaoyanFragment == null) {
            jiaoxuejiaoyanFragment = new JiaoxuejiaoyanFragment();
            fragmentTransaction.add(R.id.contentLayer, jiaoxuejiaoyanFragment,
                    "jiaoxuejiaoyanFragment");

        } else {
            fragmentTransaction.show(jiaoxuejiaoyanFragment);
        }
        fragmentTransaction.commit();
    }

}
