/*
 * Stand-in for the EaseMob chat SDK (a sign-in and chat service, not rebuilt): keeps its state in
 * memory so that the app's code runs.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** The messages with one user or in one group, oldest first. */
public class EMConversation {
    private final String userName;
    private final boolean group;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    EMConversation(String userName, boolean group) {
        this.userName = userName;
        this.group = group;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isGroup() {
        return group;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    public synchronized void addMessage(EMMessage message) {
        if (getMessage(message.getMsgId()) == null) {
            messages.add(message);
            if (message.direct == EMMessage.Direct.RECEIVE) {
                unreadMsgCount++;
            }
        }
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized void resetUnreadMsgCount() {
        unreadMsgCount = 0;
    }
}
