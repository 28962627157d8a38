/*
 * Stand-in for the EaseMob chat SDK (a sign-in and chat service, not rebuilt): keeps its state in
 * memory so that the app's code runs.
 */
package com.easemob.chat;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();
    private EMContactListener contactListener;

    public static EMContactManager getInstance() {
        return instance;
    }

    /** Friend requests come from the chat server, which is not here: the listener is kept, never called. */
    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }
}
