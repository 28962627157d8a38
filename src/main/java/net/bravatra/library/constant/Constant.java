/*
 * Holds shared string keys: one message attribute name and two fixed user names for the group-chat
 * and new-friends list entries.
 */
package net.bravatra.library.constant;

/**
 * 常量类
 *
 */
public class Constant {

    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    /**
     * 群聊
     */
    public static final String GROUP_USERNAME = "item_groups";
    /**
     * 新朋友
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
}
