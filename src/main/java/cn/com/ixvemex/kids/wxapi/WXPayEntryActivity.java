package cn.com.ixvemex.kids.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.ui.PayActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果界面：微信支付完成后打开本界面，显示支付结果。
 * needJumpPayActivity 为 true 时（直播购买），点击确定后跳转到支付界面。
 */
public class WXPayEntryActivity extends MyBaseActivity implements IWXAPIEventHandler, View.OnClickListener {
    public static boolean needJumpPayActivity = false;

    private IWXAPI api;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_pay_result);
        TAG = "微信支付结果界面";
        setTitle(R.string.title_pay_result);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        result = (TextView) findViewById(R.id.tv_result);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            result.setText("支付成功");
        } else if (resp.errCode == -2) {
            result.setText("支付未完成");
        } else {
            result.setText("支付失败" + (resp.errStr == null ? "" : "：" + resp.errStr));
        }
    }

    @Override
    public void onClick(View v) {
        if (needJumpPayActivity) {
            needJumpPayActivity = false;
            startActivity(new Intent(this, PayActivity.class));
        }
        finish();
    }
}
