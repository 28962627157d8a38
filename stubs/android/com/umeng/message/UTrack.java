/*
 * Stand-in for the Umeng push SDK (a push service, not rebuilt): its result callback, and the record
 * of the push messages the app reported as opened (kept in memory, sent nowhere).
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

import java.util.ArrayList;
import java.util.List;

public class UTrack {
    private static UTrack instance;
    private final List<a_2> clicked = new ArrayList<a_2>();

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) instance = new UTrack();
        return instance;
    }

    public synchronized void trackMsgClick(a_2 message) {
        clicked.add(message);
    }
}
