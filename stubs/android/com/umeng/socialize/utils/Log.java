/*
 * Stand-in for the Umeng share SDK's log switch (an analytics and share service, not rebuilt).
 */
package com.umeng.socialize.utils;

public class Log {
    /** Whether the SDK writes its own log. */
    public static boolean LOG = true;
}
