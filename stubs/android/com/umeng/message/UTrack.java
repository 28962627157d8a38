/*
 * Stand-in for the Umeng push SDK (a push service, not rebuilt): its result callback.
 */
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
