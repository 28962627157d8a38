/*
 * Shows two lists on one screen: a paged, pull-to-refresh message board fetched through
 * RequestUtils, and the chat SDK's local conversations sorted newest first. onCreate requests the
 * address list, whose teachers and patriarchs give names and photos to conversations. It then
 * wires the board list, loads the conversations and registers a receiver for the SDK's new-message
 * broadcast. page and isAdd are shared by the pull handlers and by requestBoardData's listener to
 * choose between replacing and appending. Conversations reload on onStart and on each incoming
 * message, and can be deleted through a context menu.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.ChatAllHistoryAdapter;
import cn.com.ixvemex.kids.adapter.MessageBoardAdapter;
import cn.com.ixvemex.kids.common.BaseApplication;
import cn.com.ixvemex.kids.common.MyBaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import net.bravatra.library.db.InviteMessgeDao;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.MessageBoardInfo;
import net.bravatra.library.entity.Patriarch;
import net.bravatra.library.entity.Teacher;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Toaster;

/**
 * 留言板
 */
public class MessageBoard extends MyBaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    MessageBoardAdapter mAdapter;
    private PullToRefreshListView boardList;
    /**
     * Backing data for mAdapter: replaced when page 1 loads, appended to on later pages.
     */
    Entities<MessageBoardInfo> mData = new Entities<MessageBoardInfo>();
    /**
     * Page number sent to the server, starting at 1. Pull-up increments it, and a failed append
     * rolls it back.
     */
    private int page = 1;
    /**
     * True while the pending board request is a pull-up append. The listener reads it to choose
     * between clearing and appending, and to decide whether to undo page++.
     */
    private boolean isAdd;

    private InputMethodManager inputMethodManager;// 软键盘
    private ListView chatList;
    /**
     * The same list instance is given to ChatAllHistoryAdapter, so refresh changes it in place
     * instead of replacing it.
     */
    private List<EMConversation> conversationList;
    private ChatAllHistoryAdapter adapter;

    private NewMessageBroadcastReceiver newMsgReceiver;
    private Dialog mDialog;

    /**
     * Filled by requestData's response and shared by reference with the chat adapter and the
     * conversation click handler.
     */
    private List<Teacher> teacherList = new ArrayList<Teacher>();
    private List<Patriarch> patriarchList = new ArrayList<Patriarch>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_message_board);
        TAG = "留言板界面";
        initHead();

        // Fired before the chat adapter exists. The response checks the adapter for null and hands
        // the lists over again when it arrives.
        requestData();

        boardList = (PullToRefreshListView) findViewById(R.id.boardListView);
        mAdapter = new MessageBoardAdapter(this, mData);
        boardList.setAdapter(mAdapter);
        boardList.setOnItemClickListener(this);
        boardList.setOnRefreshListener(this);
        // Loads page 1, since page starts at 1 and isAdd at false.
        requestBoardData();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must run before initEMView, which builds the chat adapter around this list.
        conversationList = loadConversationsWithRecentChat();

        initEMView();
        // 注册一个接收消息的BroadcastReceiver
        newMsgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // The priority places this receiver in the ordered broadcast; onReceive aborts it, so
        // lower-priority receivers do not get the message.
        intentFilter.setPriority(4);
        registerReceiver(newMsgReceiver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads conversations every time the screen becomes visible, so messages exchanged
        // elsewhere reorder the list.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering, for example a receiver that is not registered, is
        // swallowed.
        try {
            unregisterReceiver(newMsgReceiver);
            newMsgReceiver = null;
        } catch (Exception e) {
        }
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    private void initHead() {
        setTitle(R.string.title_messageboard);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    /**
     * 初始化
     */
    private void initEMView() {
        chatList = (ListView) findViewById(R.id.listView);
        chatList.setEmptyView(View.inflate(this, R.layout.blank_text, null));
        chatList.setVisibility(View.VISIBLE);
        adapter = new ChatAllHistoryAdapter(this, conversationList);
        adapter.setAddressList(teacherList, patriarchList);
        chatList.setAdapter(adapter);
        // Cached here; the click handler fetches the groups again before searching them.
        groups = EMGroupManager.getInstance().getAllGroups();
        chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = adapter.getItem(position);
                // 获取用户username或者群聊groupid
                String username = conversation.getUserName();
                // Compares the conversation name with the app's own chat user name to block
                // chatting with oneself.
                if (username.equals(BaseApplication.getAppContext().getEMUserName())) {
                    Toaster.toaster(MessageBoard.this, "不能和自己聊天");
                } else {
                    // 进入聊天页面
                    Intent intent = new Intent(MessageBoard.this, ChatActivity.class);
                    EMContact emContact = null;
                    groups = EMGroupManager.getInstance().getAllGroups();
                    // Linear search for a group whose id equals the conversation name. A match
                    // sends chatType 2 with groupId; otherwise the name goes as EMuserId for a
                    // single chat.
                    for (EMGroup group : groups) {
                        if (group.getGroupId().equals(username)) {
                            emContact = group;
                            break;
                        }
                    }
                    if (emContact != null && emContact instanceof EMGroup) {
                        // it's group chat
                        intent.putExtra("chatType", 2);
                        intent.putExtra("groupId", ((EMGroup) emContact).getGroupId());
                    } else {
                        // it's single chat
                        intent.putExtra("EMuserId", username);
                    }

                    String name = null;
                    // Drops the fixed "kanhaizi_" prefix to get the server user id. Example: a
                    // conversation named kanhaizi_42 gives userId 42.
                    String userId = username.substring("kanhaizi_".length(), username.length());
                    String otherPartyPhoto = null;

                    // Teachers are searched first, and a match names the contact by duty.
                    // Patriarchs are searched only if no teacher matched, giving son name + "的" +
                    // relation. With no match in either list, the name and photo extras are null.
                    for (int i = 0; i < teacherList.size(); i++) {
                        Teacher info = teacherList.get(i);
                        if (userId.equals(info.getTeacher_id())) {
                            name = info.getDuty();
                            otherPartyPhoto = info.getPhoto();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(name)) {
                        for (int i = 0; i < patriarchList.size(); i++) {
                            Patriarch info = patriarchList.get(i);
                            if (userId.equals(info.getUser_id())) {
                                name = info.getSon_name() + "的" + info.getRelation();
                                otherPartyPhoto = info.getPhoto();
                                break;
                            }
                        }
                    }

                    intent.putExtra("name", name);
                    intent.putExtra("target_id", userId);
                    intent.putExtra("other_party_photo", otherPartyPhoto);
                    startActivity(intent);
                }
            }
        });

        // 注册上下文菜单
        registerForContextMenu(chatList);
        // Returning false lets the list still handle the touch normally; the listener only hides
        // the keyboard.
        chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    void hideSoftKeyboard() {
        // Skips hiding when the window's soft input mode is already the hidden state. A focused
        // view is required, because its window token is passed to the hide call.
        if (MessageBoard.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (MessageBoard.this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(MessageBoard.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_message) {
            // The context-menu position indexes the same list the chat adapter holds.
            EMConversation tobeDeleteCons = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
            // 删除此会话
            EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup());
            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(MessageBoard.this);
            inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
            adapter.remove(tobeDeleteCons);
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onContextItemSelected(item);
    }

    private List<EMGroup> groups;

    // 列表item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Offsets by one for the pull-to-refresh header row at position 0. Tapping position 1
        // reads mData index 0.
        MessageBoardInfo info = mData.get(position - 1);
        String name;
        String target_id;
        // Type 1 uses the duty and teacher_id fields; any other type builds the name from son name
        // and relation and targets user_id.
        if (info.getType() == 1) {
            name = info.getDuty();
            target_id = info.getTeacher_id();
        } else {
            name = info.getSon_name() + "的" + info.getRelation();
            target_id = info.getUser_id();
        }

        // Nothing opens when the chosen id is null.
        if (target_id != null) {
            Intent intent = new Intent(MessageBoard.this, LeaveMessage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("name", name);
            intent.putExtra("target_id", target_id);
            startActivity(intent);
            // A read value of 1 is changed to 0 locally and the row redrawn; no request is sent
            // from here.
            if (info.getRead() == 1) {
              info.setRead(0);
              mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 1 and replaces the list.
        page = 1;
        isAdd = false;
        requestBoardData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request; onError decrements it again if this append
        // fails.
        page++;
        isAdd = true;
        requestBoardData();
    }

    /**
     * 获取所有会话
     *
     * @return 按最后一条消息时间排序的会话列表
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // 获取所有会话
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
        List<EMConversation> list = new ArrayList<EMConversation>();
        // Conversations holding no messages are left out, so each one sorted has a last message.
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getAllMessages().size() != 0) {
                list.add(conversation);
            }
        }
        // 排序
        sortConversationByLastChatTime(list);
        return list;
    }

    private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(final EMConversation con1, final EMConversation con2) {

                EMMessage con2LastMessage = con2.getLastMessage();
                EMMessage con1LastMessage = con1.getLastMessage();
                // Sorts in descending order of last-message time: when con2 is later it returns 1,
                // placing con1 after it. Example: times 100 and 200 sort as 200, 100.
                if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                    return 0;
                } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    public void refresh() {
        // Clearing and refilling the same list keeps the adapter bound to it.
        conversationList.clear();
        conversationList.addAll(loadConversationsWithRecentChat());
        adapter.notifyDataSetChanged();
    }

    public void initDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.dialog_transparent);
            mDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) mDialog.findViewById(R.id.load);
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }
    }

    /**
     * 新消息广播接收者
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stops lower-priority receivers of this ordered broadcast from seeing the message.
            abortBroadcast();

            // 消息id
            String msgId = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");
            // 根据消息ID获取已在sdk缓存的消息对象
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            EMChatManager.getInstance().getConversation(from);
            // 获取发送人名字
            String name = from;
            // 如果是群聊消息，获取到group id
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                name = message.getTo();
            }
            if (name.equals(name)) {
                // 有消息进来，通知更新UI。
                refresh();
            }

        }
    }

    /**
     * 获取留言板列表
     */
    private void requestBoardData() {
        // Sends the current page as a string. The listener reads isAdd when the response arrives,
        // not when the request was sent.
        RequestUtils.getLeaveMessageBoardList(this, new StringRequestListener(this) {
            @Override
            public void onError(int errorCode, String message) {
                // super.onError runs first, then a failed append undoes page++. The pull animation
                // is always completed.
                super.onError(errorCode, message);
                if (isAdd) {
                    page--;
                }
                boardList.onRefreshComplete();
            }

            @Override
            public void onResponse(String object) {
                // Ends the pull animation before checking the status, so it stops even when the
                // server reports failure.
                boardList.onRefreshComplete();
                JSONObject json = JSON.parseObject(object);
                if (json.getJSONObject("status").getIntValue("succeed") == 1) {
                    // Replaces the data on a first load or pull-down, and appends on pull-up.
                    if (!isAdd) {
                        mData.clear();
                    }
                    mData.addAll(JSON.parseArray(json.getString("data"), MessageBoardInfo.class));
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toaster.toaster(json.getJSONObject("status").getString("error_desc"));
                }
            }
        }, String.valueOf(page));
    }

    /**
     * 获取地址列表
     */
    public void requestData() {
        // The dialog is built here and shown in onPreExecute; the error, cancel and response paths
        // each dismiss it.
        initDialog();
        RequestUtils.getAddressList(MessageBoard.this, new StringRequestListener(MessageBoard.this) {
            /**
             * 任务执行前的准备工作
             */
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }
            }

            /**
             * 网络访问失败
             */
            @Override
            public void onError(final int errorCode, final String message) {
                super.onError(errorCode, message);
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String object) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Any parse exception is printed, and the lists keep what they already held.
                try {
                    JSONObject json = JSON.parseObject(object);
                    if (json.getJSONObject("status").getIntValue("succeed") == 1) {
                        JSONObject data = json.getJSONObject("data");
                        String teachers = data.getString("teacher");
                        String patriarchs = data.getString("patriarch");
                        // Entries are appended to the existing lists, which are not cleared first.
                        teacherList.addAll(JSON.parseArray(teachers, Teacher.class));
                        patriarchList.addAll(JSON.parseArray(patriarchs, Patriarch.class));
                        // When the chat adapter exists, it is handed the lists again and redrawn
                        // so conversation rows can show names and photos.
                        if (adapter != null) {
                          adapter.setAddressList(teacherList, patriarchList);
                          adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toaster.toaster(json.getJSONObject("status").getString("error_desc"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
