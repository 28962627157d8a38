/*
 * Stand-in for the network layer bundled with Umeng push (a service, not rebuilt): the context
 * holder that the push SDK fills when the app starts.
 */
package anet.channel.util;

import android.content.Context;

public class Utils {
    public static Context context;
}
