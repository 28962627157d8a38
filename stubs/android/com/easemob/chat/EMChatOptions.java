/*
 * Stand-in for the EaseMob chat SDK (a sign-in and chat service, not rebuilt): keeps its state in
 * memory so that the app's code runs.
 */
package com.easemob.chat;

public class EMChatOptions {
    private boolean requireAck = true;

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }
}
