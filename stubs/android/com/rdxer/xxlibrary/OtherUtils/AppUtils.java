/*
 * Replacement for part of the com.rdxer utility library (not served): app version helpers.
 */
package com.rdxer.xxlibrary.OtherUtils;

public class AppUtils {
    /** Compares dotted versions part by part as numbers: negative when v1 is older than v2. */
    public static int compareAppVersion(String v1, String v2) {
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
