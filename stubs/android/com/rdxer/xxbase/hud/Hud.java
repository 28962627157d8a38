/*
 * Replacement for part of the com.rdxer base library (not served): the HUD factory.
 */
package com.rdxer.xxbase.hud;

import android.content.Context;

import com.bigkoo.svprogresshud.SVProgressHUD;

public class Hud {
    public static SVProgressHUD getHUD(Context context) {
        return new SVProgressHUD(context);
    }
}
