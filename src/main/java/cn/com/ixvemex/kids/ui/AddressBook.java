/*
 * Lists the class's teachers and parents in one pull-to-refresh list and filters them from a
 * search box. A tap opens a chat with that contact, or, when the screen was started with
 * isAtAddress, returns the contact's name and id to the caller. requestData fills two pairs of
 * lists: the store lists keep the full server result, while teacherList and patriarchList are the
 * visible subsets handed to the adapter. The search watcher rebuilds the visible lists from the
 * store lists. onItemClick and the scroll listener map flat list positions onto a teacher section
 * followed by a parent section.
 */
package cn.com.ixvemex.kids.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.AddressBookAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.entity.Patriarch;
import net.bravatra.library.entity.Teacher;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

public class AddressBook extends MyBaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView mListView;
    private AddressBookAdapter mAdapter;
    /**
     * Visible teachers; these lists are changed in place and redrawn with notifyDataSetChanged
     * rather than replaced.
     */
    private List<Teacher> teacherList;
    private List<Patriarch> patriarchList;
    /**
     * Unfiltered copy of the last successful response, which every search filters from.
     */
    private List<Teacher> storeTeacherList;
    private List<Patriarch> storePatriarchList;
    private EditText key;
    /**
     * Section label that the scroll listener sets to the teacher or parent heading.
     */
    private TextView text;
    /**
     * When true, a tapped contact is returned as the activity result instead of opening a chat.
     */
    private boolean isAtAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.fragment_address_book);
        TAG = "通讯录界面";

        isAtAddress = getIntent().getBooleanExtra("isAtAddress", false);
        initHead();
        initView();
    }

    private void initHead() {
        setTitle(R.string.title_addressbook);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    private void initView() {
        teacherList = new ArrayList<>();
        patriarchList = new ArrayList<>();
        storeTeacherList = new ArrayList<>();
        storePatriarchList = new ArrayList<>();
        key = (EditText) findViewById(R.id.key);
        text = (TextView) findViewById(R.id.text);
        mListView = (PullToRefreshListView) findViewById(R.id.listView);

        mListView.setEmptyView(View.inflate(this, R.layout.blank_text, null));
        mListView.setOnRefreshListener(this);
        mListView.getLoadingLayoutProxy(true, false);
        // Only a pull down from the top starts a reload, through onPullDownToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mAdapter = new AddressBookAdapter(this, teacherList, patriarchList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The section label is hidden during a reload and shown again once the response is handled.
        text.setVisibility(View.GONE);
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //只结束刷新状态
        mListView.onRefreshComplete();
    }

    /**
     * Starts the request, then attaches the scroll listener and the search watcher; the request is
     * asynchronous, so the lists stay empty until onResponse fills them.
     */
    private void initData() {

        //请求数据
        requestData();

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (AddressBook.this.teacherList == null || AddressBook.this.patriarchList == null) {
                    return;
                }

                // Positions up to teacherList.size() count as the teacher section; with 3
                // teachers, first visible items 0 to 3 show the teacher label and 4 onward the
                // parent label.
                if (firstVisibleItem > AddressBook.this.teacherList.size()) {
                    AddressBook.this.text.setText("家长");
                } else {
                    AddressBook.this.text.setText("教师");
                }

            }
        });

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = AddressBook.this.key.getText().toString().trim();
                // An empty or whitespace-only query restores the full lists from the store copies.
                if (value.length() == 0) {
                    AddressBook.this.teacherList.clear();
                    AddressBook.this.patriarchList.clear();
                    AddressBook.this.teacherList.addAll(AddressBook.this.storeTeacherList);
                    AddressBook.this.patriarchList.addAll(AddressBook.this.storePatriarchList);
                    AddressBook.this.mAdapter.notifyDataSetChanged();
                } else {
                    AddressBook.this.teacherList.clear();
                    for (int i = 0; i < AddressBook.this.storeTeacherList.size(); i++) {
                        // Teachers match on the same duty-name text used as their chat name, so a
                        // query can hit either part; the test is a case-sensitive substring match.
                        String str = AddressBook.this.storeTeacherList.get(i).getDuty() + "-" + AddressBook.this.storeTeacherList.get(i).getUser_name();
                        if (str.contains(value)) {
                            AddressBook.this.teacherList.add(AddressBook.this.storeTeacherList.get(i));
                        }
                    }
                    AddressBook.this.patriarchList.clear();
                    for (int i = 0; i < AddressBook.this.storePatriarchList.size(); i++) {
                        // Parents match on child name plus relation, joined by the same 的 used for
                        // their display name.
                        String str = AddressBook.this.storePatriarchList.get(i).getSon_name() + "的" + AddressBook.this.storePatriarchList.get(i).getRelation();
                        if (str.contains(value)) {
                            AddressBook.this.patriarchList.add(AddressBook.this.storePatriarchList.get(i));
                        }
                    }
                    AddressBook.this.mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        key.addTextChangedListener(watcher);

    }

    public void requestData() {
        RequestUtils.getAddressList(this, new StringRequestListener(this) {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = JSON.parseObject(response);
                    if (json.getJSONObject("status").getIntValue("succeed") == 1) {
                        Log.println(json.toString());
                        JSONObject data = json.getJSONObject("data");
                        data.getString("grade_id");
                        data.getString("read");
                        data.getString("g_name");
                        String teacher = data.getString("teacher");
                        String patriarch = data.getString("patriarch");

                        // All four lists are cleared first so a refresh replaces the data rather
                        // than appending to it; the store lists are then copied from the fresh
                        // visible lists, so later searches start from the new data.
                        AddressBook.this.storePatriarchList.clear();
                        AddressBook.this.storeTeacherList.clear();
                        AddressBook.this.teacherList.clear();
                        AddressBook.this.patriarchList.clear();
                        AddressBook.this.teacherList.addAll(JSON.parseArray(teacher, Teacher.class));
                        AddressBook.this.patriarchList.addAll(JSON.parseArray(patriarch, Patriarch.class));
                        AddressBook.this.storeTeacherList.addAll(AddressBook.this.teacherList);
                        AddressBook.this.storePatriarchList.addAll(AddressBook.this.patriarchList);
                        if (AddressBook.this.teacherList != null && AddressBook.this.teacherList.size() >= 0) {
                            AddressBook.this.mAdapter.notifyDataSetChanged();
                        }
                        AddressBook.this.mListView.onRefreshComplete();
                        AddressBook.this.text.setVisibility(View.VISIBLE);

                    } else {
                        // The failure and exception paths end the refresh and restore the label
                        // just as success does, so the list never stays in the refreshing state.
                        AddressBook.this.mListView.onRefreshComplete();
                        AddressBook.this.text.setVisibility(View.VISIBLE);
                        Toaster.toaster(json.getJSONObject("status").getString("error_desc"));
                    }
                } catch (Exception e) {
                    // Any parse problem, including a missing status or data object, lands here and
                    // shows a generic load failure.
                    e.printStackTrace();
                    AddressBook.this.mListView.onRefreshComplete();
                    AddressBook.this.text.setVisibility(View.VISIBLE);
                    Toaster.toaster("加载失败");
                }
            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Subtracts one for the header row the pull-to-refresh list places before the adapter
        // rows.
        position = position - 1;

        // Positions 0 and teacherList.size()+1 are skipped. With 3 teachers, raw positions 1 and 5
        // do nothing, raw 2 to 4 pick teachers 0 to 2, and raw 6 picks parent 0.
        if (position == 0 | position == teacherList.size() + 1) {
            return;
        }

        String name = null;
        String target_id = null;
        String otherPartyPhoto = null;

        if (position < teacherList.size() + 1) {
            // Steps past the skipped position 0 so teacher rows map to list index 0 upward.
            position = position - 1;
            // A teacher without a user name is named by duty alone.
            if (TextUtils.isEmpty(teacherList.get(position).getUser_name())) {
                name = teacherList.get(position).getDuty();
            } else {
                name = teacherList.get(position).getDuty() + "-" + teacherList.get(position).getUser_name();
            }
            target_id = teacherList.get(position).getTeacher_id();
            otherPartyPhoto = teacherList.get(position).getPhoto();
        } else {
            // Removes the teacher rows and both skipped positions; with 3 teachers, position 5
            // becomes parent index 0.
            position = position - (teacherList.size() + 2);
            name = patriarchList.get(position).getSon_name() + "的" + patriarchList.get(position).getRelation();
            target_id = patriarchList.get(position).getUser_id();
            otherPartyPhoto = patriarchList.get(position).getPhoto();
        }

        // The returned extras carry only the name and target id; the photo is used only on the
        // chat path.
        if (isAtAddress) {
            Intent intent = new Intent();
            intent.putExtra("name", name);
            intent.putExtra("target_id", target_id);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // The chat peer id is the target id with a fixed prefix, and the chat screen opens
            // only when a target id exists.
            String EMuserId = "kanhaizi_" + target_id;
            if (target_id != null) {
                Intent intent = new Intent(AddressBook.this, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("name", name);
                intent.putExtra("target_id", target_id);
                intent.putExtra("other_party_photo", otherPartyPhoto);

                intent.putExtra("EMuserId", EMuserId);
                startActivity(intent);
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // A conflict flagged while this screen was hidden is shown once it resumes.
        if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
            DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
                @Override
                public void onConfirmClickListener() {
                    LoginHttp.getLoginHttp().HXlogout();
                }

                @Override
                public void onCancelClickListener() {
                }
            });
        }
    }

    @Override
    public void connectionConflict() {
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- " + TAG);
        DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                LoginHttp.getLoginHttp().HXlogout();
            }

            @Override
            public void onCancelClickListener() {
            }
        });
    }

}
