/*
 * Hosts one list page per title fetched from the server and switches among them with a row of
 * radio buttons. Once the view exists it requests the titles. The reply builds one radio button
 * per title, with the button's view id set to its index, and one ParentFaxianListFragment per
 * title in contentLayer, tagged by the same index. A checked button's id is then used directly as
 * the index into fragmentList to show one page and hide the rest. Each switch also posts a
 * MessageEvent that the list pages receive.
 */
package cn.com.ixvemex.kids2.module.main.browse.parent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.ixvemex.kids.fragment.BaseFragment;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.parent.Title;
import cn.com.ixvemex.kids2.model.parent.TitleProxy;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.MessageEvent;

import com.android.volley.VolleyError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.javaExtension.IEXValue;
import com.rdxer.xxlibrary.javaExtension.ListEX;

import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

public class ParentFaxianFragment extends BaseFragment {

    /**
     * Last title list received; it is stored here but not read in this class.
     */
    List<Title> titleList;

    /**
     * Set in onViewCreated. Both showFragment and initFraFragment need it, so neither may run
     * before then.
     */
    private FragmentManager fragmentManager;
    /**
     * Pages in title order: index i matches radio id i and fragment tag "i".
     */
    List<ParentFaxianListFragment> fragmentList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parent_faxian, container, false);
    }

    RadioGroup rg_title;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rg_title = (RadioGroup) view.findViewById(R.id.rg_title);
        // Fires both on user taps and when loadTitltData checks the first button.
        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showFragment(checkedId);
                // Lets each started list page react to the switch through its onMessageEvent.
                EventBus.getDefault().post(new MessageEvent());
            }
        });

        fragmentManager = getFragmentManager();

        loadTitltData();
    }

    /**
     * Relies on radio ids equalling page indices; an id with no matching page leaves every page
     * hidden.
     */
    private void showFragment(int checkedId) {
        // When loadTitltData checks the first button, fragmentList has not been rebuilt yet, so
        // this pass uses whatever the list held. initFraFragment then sets visibility itself.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            ParentFaxianListFragment fragment = fragmentList.get(i);
            if (checkedId == i) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }

        fragmentTransaction.commit();
    }

    private void loadTitltData() {
        // The reply touches views and the activity, so it is used only while the fragment is still
        // attached.
        TitleProxy.get_list(AccountProxy.getAccountID(), new CallbackLisener<List<Title>, Boolean>() {
            @Override
            public void onComplete(List<Title> res, Boolean object, String msg) {
                // The titles may arrive after the screen has been left.
                if (getActivity() == null) {
                    return;
                }
                titleList = res;
                for (int i = 0; i < res.size(); i++) {
                    Title title = res.get(i);

                    RadioButton radioButton;

                    // The first title gets its own button layout; every other title uses the
                    // right-hand layout.
                    if (i == 0) {
                        radioButton = (RadioButton) getActivity().getLayoutInflater().inflate(R.layout.radio_button_parent_title, rg_title, false);
                    } else if (i == res.size() - 1) {
                        radioButton = (RadioButton) getActivity().getLayoutInflater().inflate(R.layout.radio_button_parent_title_right, rg_title, false);
                    } else {
                        radioButton = (RadioButton) getActivity().getLayoutInflater().inflate(R.layout.radio_button_parent_title_right, rg_title, false);
                    }
                    rg_title.addView(radioButton);
                    radioButton.setText(title.getTitle());
                    // The id doubles as the page index that showFragment reads.
                    radioButton.setId(i);
                    // The button is checked only after being added to the group, so the group
                    // listener runs for index 0.
                    if (i == 0) {
                        radioButton.setChecked(true);
                    }
                }

                // Pages are built only after every button exists.
                initFraFragment(res);


            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only shows the error message as a toast; no buttons or pages are
                // added.
                Toaster.toaster(error.getMessage());
            }
        });
    }


    /**
     * Adds every page that is not there yet to contentLayer hidden, tagged by its index. Only the
     * fragment handed to the ListEX.fastObj callback is shown, and everything is committed in one
     * transaction.
     */
    public void initFraFragment(List<Title> res) {
        // Rebuilt in full on each reply, so the list order always follows the latest titles.
        fragmentList.clear();
        for (int i = 0; i < res.size(); i++) {
            Title title = res.get(i);
            // A page that the manager restored after the activity was recreated is used again.
            ParentFaxianListFragment fragment = (ParentFaxianListFragment) fragmentManager.findFragmentByTag(i + "");
            if (fragment == null) {
                fragment = ParentFaxianListFragment.newInstance(title);
            }
            fragmentList.add(fragment);
        }

        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        for (int i = 0; i < fragmentList.size(); i++) {
            ParentFaxianListFragment fragment = fragmentList.get(i);
            if (!fragment.isAdded()) {
                // Tag i matches the lookup above, so a later rebuild finds this page again.
                fragmentTransaction.add(R.id.contentLayer, fragment, i + "");
            }
            // Every page is hidden, whether new or reused, so only the one shown below ends up
            // visible.
            fragmentTransaction.hide(fragment);
        }

        ListEX.fastObj(fragmentList, new IEXValue<ParentFaxianListFragment>() {
            @Override
            public void complete(ParentFaxianListFragment value) {
                fragmentTransaction.show(value);
            }
        });


        fragmentTransaction.commit();
    }

}
