/*
 * Stand-in for the Umeng push SDK (a push service, not rebuilt): the device's tags, kept in memory.
 */
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    private final Set<String> tags = new LinkedHashSet<String>();

    public synchronized Set<String> getTags() {
        return new LinkedHashSet<String>(tags);
    }

    /** The device's tags become those given. */
    public void update(TCallBack callBack, String... newTags) {
        synchronized (this) {
            tags.clear();
            tags.addAll(Arrays.asList(newTags));
        }
        callBack.onMessage(true, new ITagManager.Result("ok"));
    }

    public void reset(TCallBack callBack) {
        synchronized (this) {
            tags.clear();
        }
        callBack.onMessage(true, new ITagManager.Result("ok"));
    }
}
