package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.BaseApplication;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.entity.Patriarch;
import net.bravatra.library.entity.Teacher;
import net.bravatra.library.utils.CommonUtils;
import net.bravatra.library.utils.Utils;

/**
 * 会话列表：对方的头像和称呼（从通讯录里按环信id找：老师为职务，家长为“孩子的关系”），未读数，最后一条消息和时间。
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {
    private List<Teacher> teacherList = new ArrayList<Teacher>();
    private List<Patriarch> patriarchList = new ArrayList<Patriarch>();
    private DisplayImageOptions options;

    public ChatAllHistoryAdapter(Context context, List<EMConversation> objects) {
        super(context, 0, objects);
        options = Utils.getCircleDisplayImageOptions(context.getResources().getDimensionPixelSize(R.dimen.head_width_height) / 2);
    }

    public void setAddressList(List<Teacher> teachers, List<Patriarch> patriarchs) {
        teacherList = teachers;
        patriarchList = patriarchs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_chat_history, parent, false);
        }
        EMConversation conversation = getItem(position);
        String username = conversation.getUserName();
        String name = username;
        String photo = null;
        String userId = username.startsWith(BaseApplication.EM_UD) ? username.substring(BaseApplication.EM_UD.length()) : username;
        for (Teacher info : teacherList) {
            if (userId.equals(info.getTeacher_id())) {
                name = info.getDuty();
                photo = info.getPhoto();
            }
        }
        for (Patriarch info : patriarchList) {
            if (userId.equals(info.getUser_id())) {
                name = info.getSon_name() + "的" + info.getRelation();
                photo = info.getPhoto();
            }
        }
        ImageLoader.getInstance().displayImage(photo, (ImageView) convertView.findViewById(R.id.head), options);
        ((TextView) convertView.findViewById(R.id.name)).setText(name);

        TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
        unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
        unread.setVisibility(conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.INVISIBLE);

        EMMessage lastMessage = conversation.getLastMessage();
        ((TextView) convertView.findViewById(R.id.content)).setText(CommonUtils.getMessageDigest(lastMessage, getContext()));
        ((TextView) convertView.findViewById(R.id.time)).setText(Utils.parseLongToTime(lastMessage.getMsgTime() / 1000));
        return convertView;
    }
}
