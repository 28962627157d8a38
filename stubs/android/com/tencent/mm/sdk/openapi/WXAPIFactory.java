/*
 * Stand-in for the WeChat SDK and the WeChat app (a billing service, not rebuilt). Nothing is paid:
 * each request is answered as WeChat answers a payment that was not made (errCode -2), by opening
 * the app's <package>.wxapi.WXPayEntryActivity with that answer, as WeChat does.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    /** The answer WeChat gives: unpaid. Only a test (in this package) may set it otherwise. */
    static int errCode = -2;
    static String errStr = "未支付";
    private static final String ERR_CODE = "wxapi_resp_errcode";
    private static final String ERR_STR = "wxapi_resp_errstr";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Context app = context.getApplicationContext();
                Intent intent = new Intent();
                intent.setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ERR_CODE, errCode);
                intent.putExtra(ERR_STR, errStr);
                app.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                resp.errStr = intent.getStringExtra(ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
