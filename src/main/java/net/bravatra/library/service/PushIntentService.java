/*
 * Handles a push message delivered as an intent: it reads the "body" extra as JSON, records a
 * message click with UTrack, then parses the custom payload string as JSON. When the payload's
 * status.succeed is 1, the "msglist" string under "data" is parsed into system message entries,
 * and the first entry is logged and used to build an activity intent. Any exception after the
 * superclass call is caught and logged by its message.
 */
package net.bravatra.library.service;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import cn.com.ixvemex.kids.ui.Main;

import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;

import net.bravatra.library.entity.SystemMessageListInfo;
import net.bravatra.library.entity.EntityList;
import net.bravatra.library.utils.DebugLog;
import net.bravatra.library.utils.DateFormatter;
import net.bravatra.library.utils.LogUtil;

import org.json.JSONObject;

public class PushIntentService extends UmengBaseIntentService {
    private static final String TAG = PushIntentService.class.getName();

    /**
     * Returns the first parsed entry, or null when the parsed list is empty; a non-numeric add
     * time makes Long.parseLong throw, which propagates to the caller.
     */
    private SystemMessageListInfo parseSystemMessages(String info) {
        EntityList<SystemMessageListInfo> messageListInfos = new EntityList<SystemMessageListInfo>();
        messageListInfos.addAll(com.a.a.a_2.a(info, new SystemMessageListToken(this)));
        SystemMessageListInfo messageListInfo = null;
        if (messageListInfos != null && messageListInfos.size() != 0) {
            LogUtil.debug("活动通知：" + messageListInfos.get(0).getSubject(), "");
            LogUtil.debug("活动通知：" + DateFormatter.format(Long.parseLong(messageListInfos.get(0).getAddtime())), "");
            // Prepending "" turns a null content into the text "null" instead of throwing.
            LogUtil.debug("活动通知：" + Html.fromHtml("" + messageListInfos.get(0).getContent()), "");
            messageListInfo = messageListInfos.get(0);
        }
        return messageListInfo;
    }

    @Override
    protected void b(Context context, Intent intent) {
        super.b(context, intent);
        try {
            String message = intent.getStringExtra("body");
            com.umeng.message.a.a_2 msg = new com.umeng.message.a.a_2(new JSONObject(message));
            UTrack.getInstance(context).trackMsgClick(msg);

            String custom = msg.s;
            LogUtil.debug("消息  " + custom, "");
            SystemMessageListInfo systemMessageListInfo = null;
            JSONObject json = new JSONObject(custom);
            DebugLog.log("消息: " + json);
            // A payload without a status object leaves statusJson null, so the next call throws
            // and control goes to the catch.
            JSONObject statusJson = json.optJSONObject("status");
            // optInt defaults to 0, so a missing or non-1 succeed skips parsing entirely.
            if (statusJson.optInt("succeed", 0) == 1) {
                JSONObject dataJson = json.optJSONObject("data");
                String msgList = dataJson.optString("msglist");
                systemMessageListInfo = parseSystemMessages(msgList);
                if (systemMessageListInfo != null) {
                    // The intent is prepared but never started
                    Intent messageCenter =  new Intent(context, Main.class);
                    messageCenter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    messageCenter.setAction("cn.com.ixvemex.kids.MessageCenter");
                }
            }
        } catch (Exception err){
            LogUtil.e(TAG, err.getMessage());
        }
    }
}
