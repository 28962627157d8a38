/*
 * Replacement for the WordPress Android editor's log helper (not served by any registry): writes
 * to Android's log under the tag's name.
 */
package org.wordpress.android.util;

public class AppLog {
    public enum T {EDITOR}

    public static void d(T tag, String message) {
        android.util.Log.d(tag.name(), message);
    }
}
