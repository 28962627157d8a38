/*
 * Stand-in for the Umeng push SDK (a push service, not rebuilt): the device's aliases and tags are kept in
 * memory; nothing is registered with a push server.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {
    private static PushAgent instance;
    private final Map<String, Set<String>> aliases = new HashMap<String, Set<String>>();
    private final TagManager tagManager = new TagManager();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        if (context != null) anet.channel.util.Utils.context = context.getApplicationContext();
        return instance;
    }

    /** Nothing to start: no push server is reached. */
    public void onAppStart() {
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /** The aliases of this type now set. */
    public synchronized Set<String> getAliases(String type) {
        Set<String> set = aliases.get(type);
        return set == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(set);
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        synchronized (this) {
            Set<String> set = aliases.get(type);
            if (set == null) {
                set = new LinkedHashSet<String>();
                aliases.put(type, set);
            }
            set.add(alias);
        }
        callBack.onMessage(true, "");
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean removed;
        synchronized (this) {
            Set<String> set = aliases.get(type);
            removed = set != null && set.remove(alias);
        }
        callBack.onMessage(removed, removed ? "" : "alias not set");
    }
}
