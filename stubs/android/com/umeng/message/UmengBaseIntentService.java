/*
 * Stand-in for the Umeng push SDK (a push service, not rebuilt): the service a push message is handed
 * to. Each Intent it is started with goes to b(context, intent), which the app overrides.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        b(this, intent);
    }

    /** A message arrived; its JSON is the Intent's "body" extra. */
    protected void b(Context context, Intent intent) {
    }
}
