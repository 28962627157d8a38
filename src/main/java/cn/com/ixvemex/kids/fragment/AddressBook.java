/*
 * Shows a searchable address book of teachers and parents, loaded from the server, and opens a
 * chat with the contact the user taps. requestData fills two master lists (storeTeacherList,
 * storePatriarchList) and two display lists (teacherList, patriarchList) from one response. The
 * adapter is built from the display lists. The search watcher rebuilds the display lists from the
 * master lists on every edit. A scroll listener switches a section label between the teacher and
 * parent headings. onItemClick turns a list position back into a contact, assuming one header row
 * before each group.
 */
package cn.com.ixvemex.kids.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.AddressBookAdapter;
import cn.com.ixvemex.kids.ui.ChatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.entity.Patriarch;
import net.bravatra.library.entity.Teacher;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

public class AddressBook extends BaseFragment implements AdapterView.OnItemClickListener {


    View mContainer;
    private ListView mListView;

    private Dialog mDialog;
    /**
     * Rows the adapter currently shows. They are cleared and refilled in place rather than
     * replaced, so the list objects handed to the adapter stay in use.
     */
    private List<Teacher> teacherList;
    private List<Patriarch> patriarchList;
    /**
     * Full results of the last request. Search only reads these, so clearing the query restores
     * every entry.
     */
    private List<Teacher> storeTeacherList;
    private List<Patriarch> storePatriarchList;
    private EditText key;
    private TextView text;
    private AddressBookAdapter mAdapter;

    public AddressBook() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The lists must exist before the adapter is built from them.
        teacherList = new ArrayList<>();
        patriarchList = new ArrayList<>();
        storeTeacherList = new ArrayList<>();
        storePatriarchList = new ArrayList<>();

        mContainer = inflater.inflate(R.layout.fragment_address_book, container, false);

        key = (EditText) mContainer.findViewById(R.id.key);
        text = (TextView) mContainer.findViewById(R.id.text);
        // Item clicks and scroll events go to the inner ListView, while the empty view is set on
        // the pull-to-refresh wrapper.
        mListView = ((PullToRefreshListView) mContainer.findViewById(R.id.listView)).getRefreshableView();
        View mEmptyView = View.inflate(getActivity(), R.layout.blank_text, null);
        ((PullToRefreshListView) mContainer.findViewById(R.id.listView)).setEmptyView(mEmptyView);

        mAdapter = new AddressBookAdapter(getActivity(), teacherList, patriarchList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Runs after the adapter is set, because requestData calls mAdapter.notifyDataSetChanged
        // right away.
        initData();

        return mContainer;
    }

    public void update() {

    }

    private void initData() {
        requestData();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (teacherList != null && patriarchList != null) {
                    // Once the first visible row index passes the teacher count, the label shows
                    // the parent heading. For example, with 3 teachers it switches when
                    // firstVisibleItem reaches 4.
                    if (firstVisibleItem > teacherList.size()) {
                        text.setText("家长");
                    } else {
                        text.setText("教师");
                    }
                }
            }
        });
        TextWatcher watcher = new TextWatcher() {  //搜索监听

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the trimmed text from the EditText instead of s, so a query of only spaces
                // counts as empty and restores both full lists.
                String str = key.getText().toString().trim();
                if (str.length() == 0) {
                    teacherList.clear();
                    patriarchList.clear();
                    teacherList.addAll(storeTeacherList);
                    patriarchList.addAll(storePatriarchList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    teacherList.clear();
                    for (int i = 0; i < storeTeacherList.size(); i++) {
                        // Teachers match when the query is a substring of duty, a hyphen and user
                        // name, so text spanning both parts can match.
                        if ((storeTeacherList.get(i).getDuty() + "-" + storeTeacherList.get(i).getUser_name()).contains(str)) {
                            teacherList.add(storeTeacherList.get(i));
                        }
                    }
                    patriarchList.clear();
                    for (int i = 0; i < storePatriarchList.size(); i++) {
                        // Parents match against the child's name joined to the relation, which is
                        // the same string onItemClick uses as the chat title.
                        if ((storePatriarchList.get(i).getSon_name() + "的" + storePatriarchList.get(i).getRelation()).contains(str)) {
                            patriarchList.add(storePatriarchList.get(i));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        key.addTextChangedListener(watcher);
    }

    /**
     * Clears all four lists and notifies the adapter first, so the list shows empty while the
     * request is pending. A repeated call never appends duplicates.
     */
    public void requestData() {
        storePatriarchList.clear();
        storeTeacherList.clear();
        teacherList.clear();
        patriarchList.clear();
        mAdapter.notifyDataSetChanged();
        RequestUtils.getAddressList(getActivity(), new StringRequestListener(getActivity()) {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onError(int errorCode, String message) {

            }

            @Override
            public void onResponse(String object) {

                try {
                    JSONObject json = JSON.parseObject(object);
                    JSONObject status = json.getJSONObject("status");
                    // Only succeed == 1 fills the lists; any other value shows the server's
                    // error_desc instead.
                    if (status.getIntValue("succeed") == 1) {
                        Log.println(json.toString());

                        JSONObject data = json.getJSONObject("data");
                        String gradeId = data.getString("grade_id");
                        String read = data.getString("read");
                        String gName = data.getString("g_name");

                        String aTeacherList = data.getString("teacher");
                        String aPatriarchList = data.getString("patriarch");

                        // The display lists are filled first and then copied into the master
                        // lists, so both start with the same contents.
                        teacherList.addAll(JSON.parseArray(aTeacherList, Teacher.class));
                        patriarchList.addAll(JSON.parseArray(aPatriarchList, Patriarch.class));
                        storeTeacherList.addAll(teacherList);
                        storePatriarchList.addAll(patriarchList);
                        if (teacherList != null && teacherList.size() >= 0) {
                            mAdapter.notifyDataSetChanged();
                        }

                    } else {
                        Toaster.toaster(status.getString("error_desc"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the dialog if one is showing, so it is not left attached to a destroyed
        // fragment.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 and position teacherList.size() + 1 are treated as section rows and ignored.
        // Both sides of the | are always evaluated.
        boolean b = position == 0 | position == teacherList.size() + 1;
        if (!b) {
            String title;
            String target_id;
            String otherPartyPhoto;
            if (position >= teacherList.size() + 1) {//家长
                // Worked example with 3 teachers: position 5 gives 5 - (3 + 2) = 0, the first
                // parent. Teacher positions 1 to 3 map to indices 0 to 2.
                int pPosition = position - (teacherList.size() + 2);
                title = patriarchList.get(pPosition).getSon_name() + "的" + patriarchList.get(pPosition).getRelation();
                target_id = patriarchList.get(pPosition).getUser_id();
                otherPartyPhoto = patriarchList.get(pPosition).getPhoto();
            } else {//教师
                int tPosition = position - 1;
                title = teacherList.get(tPosition).getDuty();
                target_id = teacherList.get(tPosition).getTeacher_id();
                otherPartyPhoto = teacherList.get(tPosition).getPhoto();
            }
            String EMuserId = "kanhaizi_" + target_id;
            // The chat is started only when the contact has an id. The chat user id is that id
            // with a fixed prefix.
            if (target_id != null) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("name",title);
                intent.putExtra("target_id", target_id);
                intent.putExtra("other_party_photo",otherPartyPhoto);
                intent.putExtra("EMuserId",EMuserId);
                startActivity(intent);
            }
        }
    }
}
