/*
 * Stand-in for the EaseMob chat SDK (a sign-in and chat service, not rebuilt): keeps its state in
 * memory so that the app's code runs.
 */
package com.easemob.chat;

import android.content.Context;

/** The SDK's new-message alert (sound, vibration); a stand-in device alert that does nothing. */
public class EMNotifier {
    private static EMNotifier instance;

    public static synchronized EMNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new EMNotifier();
        }
        return instance;
    }

    public void notifyOnNewMsg() {
    }
}
