/*
 * Stand-in for the EaseMob chat SDK (a sign-in and chat service, not rebuilt): keeps its state in
 * memory so that the app's code runs.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();
    /** The groups the signed-in user is in; there is no chat server here to add any. */
    private final List<EMGroup> groups = new CopyOnWriteArrayList<EMGroup>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** Groups live in memory only, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>(groups);
    }
}
