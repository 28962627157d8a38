package cn.com.ixvemex.kids.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.utils.CommonUtils;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;

/**
 * 聊天界面：单聊（name, target_id, other_party_photo, EMuserId）或群聊（chatType为2, groupId）。
 */
public class ChatActivity extends MyBaseActivity {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    private int chatType;
    // 单聊为对方的环信id，群聊为群id
    private String toChatUsername;
    private String otherPartyPhoto;
    private EMConversation conversation;
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private MessageAdapter adapter;
    private ListView listView;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.activity_chat);
        TAG = "聊天界面";

        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        if (chatType == CHATTYPE_GROUP) {
            toChatUsername = getIntent().getStringExtra("groupId");
        } else {
            toChatUsername = getIntent().getStringExtra("EMuserId");
        }
        otherPartyPhoto = getIntent().getStringExtra("other_party_photo");
        String name = getIntent().getStringExtra("name");
        setTitle(TextUtils.isEmpty(name) ? toChatUsername : name);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        // 进入聊天即已读
        conversation.resetUnreadMsgCount();

        listView = (ListView) findViewById(R.id.list);
        editText = (EditText) findViewById(R.id.et_sendmessage);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(editText.getText().toString());
            }
        });
        refresh();
    }

    /**
     * 发送文字消息，空消息不发
     */
    private void sendText(String content) {
        if (content.trim().length() == 0) {
            Toaster.toaster(this, "不能发送空消息");
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.addBody(new TextMessageBody(content));
        message.setReceipt(toChatUsername);
        editText.setText("");
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                Toaster.toaster(ChatActivity.this, "发送失败：" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void refresh() {
        messages = conversation.getAllMessages();
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    /**
     * 消息列表：自己发的用item_leave_message1，对方的用item_leave_message0
     */
    private class MessageAdapter extends BaseAdapter {
        private DisplayImageOptions options = Utils.getCircleDisplayImageOptions(getResources().getDimensionPixelSize(R.dimen.head_width_height) / 2);

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).direct == EMMessage.Direct.SEND ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean mine = getItemViewType(position) == 1;
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(mine ? R.layout.item_leave_message1 : R.layout.item_leave_message0, null);
            }
            EMMessage message = getItem(position);
            String photo = mine ? OperateSharePreferences.getInstance().getUserImage() : otherPartyPhoto;
            ImageLoader.getInstance().displayImage(photo, (ImageView) convertView.findViewById(R.id.head), options);
            ((TextView) convertView.findViewById(R.id.message)).setText(CommonUtils.getMessageDigest(message, ChatActivity.this));
            ((TextView) convertView.findViewById(R.id.time)).setText(Utils.parseLongToTime(message.getMsgTime() / 1000));
            return convertView;
        }
    }
}
