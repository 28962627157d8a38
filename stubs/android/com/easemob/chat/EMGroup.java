/*
 * Stand-in for the EaseMob chat SDK (a sign-in and chat service, not rebuilt): keeps its state in
 * memory so that the app's code runs.
 */
package com.easemob.chat;

/** A chat group, named by its id. */
public class EMGroup extends EMContact {
    private final String groupName;

    EMGroup(String groupId, String groupName) {
        this.username = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return username;
    }

    public String getGroupName() {
        return groupName;
    }
}
