/*
 * Stand-in for the EaseMob chat SDK (a sign-in and chat service, not rebuilt): keeps its state in
 * memory so that the app's code runs.
 */
package com.easemob.chat;

/** A chat group, named by its id. */
public class EMGroup extends EMContact {
    EMGroup(String groupId) {
        this.username = groupId;
    }

    public String getGroupId() {
        return username;
    }
}
