/*
 * Stand-in for the EaseMob chat SDK (a sign-in and chat service, not rebuilt): keeps its state in
 * memory so that the app's code runs.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sign-in and messages. There is no chat server here: a message sent is kept in its conversation,
 * in memory, and nothing arrives from others.
 */
public class EMChatManager {
    private static EMChatManager instance;
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final EMChatOptions chatOptions = new EMChatOptions();
    private volatile String currentUser;

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Signs in; there is no chat server here, so any non-empty name and password are taken. */
    public void login(String userName, String password, EMCallBack callBack) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            callBack.onError(-1005, "invalid user or password");
            return;
        }
        currentUser = userName;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callBack.onSuccess();
    }

    public void logout(EMCallBack callBack) {
        currentUser = null;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    String getCurrentUser() {
        return currentUser;
    }

    /** Conversations live in memory only, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    /** The action of the ordered broadcast (extras msgid, from) that tells of a message received. */
    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg";
    }

    /** The action of the ordered broadcast (extras msgid, from) that tells of a message read. */
    public String getAckMessageBroadcastAction() {
        return "easemob.ackmsg";
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The conversation with a user or group, made empty if there is none yet. */
    public EMConversation getConversation(String username) {
        return conversation(username, false);
    }

    private synchronized EMConversation conversation(String username, boolean group) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username, group);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public boolean deleteConversation(String username, boolean isGroup) {
        return conversations.remove(username) != null;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Keeps a message in its conversation: the group's, the receiver's if sent, else the sender's. */
    public void saveMessage(EMMessage message) {
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        String username = group || message.direct == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
        conversation(username, group).addMessage(message);
    }

    /** Sends a message: here it is kept in its conversation, and that is all sending does. */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        saveMessage(message);
        if (callBack != null) {
            callBack.onSuccess();
        }
    }
}
