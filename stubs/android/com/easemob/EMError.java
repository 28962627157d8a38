/*
 * Stand-in for the EaseMob chat SDK (a sign-in and chat service, not rebuilt): keeps its state in
 * memory so that the app's code runs.
 */
package com.easemob;

/** Error codes handed to EMConnectionListener.onDisconnected. */
public class EMError {
    public static final int USER_REMOVED = -1023;
    public static final int CONNECTION_CONFLICT = -1014;
}
