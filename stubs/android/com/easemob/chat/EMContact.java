/*
 * Stand-in for the EaseMob chat SDK (a sign-in and chat service, not rebuilt): keeps its state in
 * memory so that the app's code runs.
 */
package com.easemob.chat;

/** Someone to chat with: a user or a group. */
public class EMContact {
    protected String username;
}
