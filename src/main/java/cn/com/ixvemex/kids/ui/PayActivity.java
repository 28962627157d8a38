/*
 * Payment screen that lists purchasable packages, shows the remaining package days and starts a
 * WeChat payment for the chosen package. onCreate registers the WeChat api, reads the admin id and
 * camera flag from preferences and loads the package list, and every onResume refreshes the VIP
 * status, which also sets isson. Tapping a row stores its index in payType. The pay button then
 * requires a non-zero isson and the camera flag, asks the server for a new order for that package,
 * and passes the returned sdk_code fields to msgApi.sendReq. One lazily built loading dialog is
 * shown during the status and order requests and is released in onDestroy.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.ShopListAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.ShopInfo;
import net.bravatra.library.entity.ShopOrderInfo;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends MyBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private PayReq req;
    /**
     * Created with this activity as its context when the instance is built. onCreate registers the
     * app id on it before buildOrder can call sendReq.
     */
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private Map<String, String> resultunifiedorder;
    private StringBuffer sb;
    private ShopOrderInfo shopOrderInfo= new ShopOrderInfo();
    /**
     * Index of the selected package row in shopData. It starts at 0, so without a tap the first
     * package is the one ordered.
     */
    private int payType = 0;
    /**
     * Read from the launching intent's pay_way extra, or -1 when the extra is absent.
     */
    private int payWay = -1;
    private TextView vipStatus;// 显示VIP状态
    private Dialog mDialog;
    private int adminId = 0;
    /**
     * Loaded from preferences in onCreate. When it is false, the pay button only shows a toast.
     */
    private boolean isHaveVido = true;
    private ListView shopList;
    /**
     * Shared with mAdapter; getShopInfo replaces its contents in place.
     */
    Entities<ShopInfo> shopData = new Entities<ShopInfo>();
    private ShopListAdapter mAdapter;
    /**
     * Set from the isson field of the VIP status reply. While it is 0, including before the first
     * reply arrives, payment is refused.
     */
    private int isson = 0;
    private TextView payProtocol;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "支付界面";
        setSubContentView(R.layout.activity_pay);
        payWay = getIntent().getIntExtra("pay_way", -1);
        req = new PayReq();
        sb = new StringBuffer();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        adminId = OperateSharePreferences.getInstance().getUserAdminId();
        isHaveVido = OperateSharePreferences.getInstance().IsHaveVideo();
        initHead();
        initView();
        getShopInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(OperateSharePreferences.getInstance().IsConnectionConflict()){
            DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
                
                @Override
                public void onConfirmClickListener() {
                   LoginHttp.getLoginHttp().HXlogout();
                }
                
                @Override
                public void onCancelClickListener() {
                }
            });
        }
        // Runs on every resume, so the remaining days and isson are refreshed whenever this screen
        // returns to the front, for example after WeChat.
        getVidoVipStatus();
    }

    private void initHead() {
        setTitle("支付");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    private void initView() {
        vipStatus = (TextView) findViewById(R.id.tv_state);
        payProtocol = (TextView) findViewById(R.id.tv_pay_protocol);
        payProtocol.setText("<会员服务协议>");
        payProtocol.setOnClickListener(this);
        shopList = (ListView) findViewById(R.id.shopList);
        shopList.setOnItemClickListener(this);
        mAdapter = new ShopListAdapter(this, shopData);
        shopList.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pay) {
            // Checks run in this order: a bound child first, then the camera flag, then
            // buildOrder, which makes its own checks.
            if(isson == 0){
                Toaster.toaster("您未绑定孩子");
                return;
            }
            if(isHaveVido){
                    buildOrder(payType);
            }else{
                Toaster.toaster("摄像头未开放");
            }
        } else if (id == R.id.tv_pay_protocol) {
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used as the shopData index both here and in buildOrder; setSelectNum
        // tells the adapter which row to mark.
        payType = position;
        mAdapter.setSelectNum(position);
    }
    /**
     * 获取Vido状态
     */
    private void getVidoVipStatus() {
        // Makes sure the loading dialog exists before onPreExecute tries to show it.
        initDialog();
        RequestUtils.getVidoVipStatus(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if(mDialog != null && !mDialog.isShowing()){
                    mDialog.show();
                }
            }
            @Override
            public void onResponse(String object) {
                super.onResponse(object);
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        // getJSONObject, getString and getInt throw when a key is missing, which
                        // lands in the catch. So isson is set only if result was read first, and
                        // close is read only when result is success.
                        JSONObject data = json.getJSONObject("data");
                        String result = data.getString("result");
                        isson  = data.getInt("isson");
                        if("success".equals(result)){
                            String close = data.getString("close");
                            if (vipStatus != null){
                                // Puts close into the remaining-days text; for example, close "30"
                                // shows 30 days.
                                vipStatus.setText("套餐剩余" + close + "天");
                            }
                        }
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // A failure toast is shown, and isson keeps its previous value, so payment stays
                // blocked if no status has ever arrived.
                Toaster.toaster("获取VIP状态失败");
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
            }
        });
    }

    private void getShopInfo() {
        RequestUtils.getShop(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            public void onResponse(String object) {
                super.onResponse(object);
                JSONObject json;
                try {
                    json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        // The list is cleared only on success, so a failed reload keeps the
                        // previous packages.
                        shopData.clear();
                        shopData.addAll(JSON.parseObject(json.optString("data"),
                                new TypeReference<ArrayList<ShopInfo>>(){
                                }));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString(
                                "error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }
        });
    
    }
    private void buildOrder(int payType) {
        // Nothing can be ordered before the package list has loaded.
        if(shopData == null || shopData.size() == 0){
            return;
        }
        // Checked before any request, so no order is created when WeChat is not installed.
        if (!msgApi.isWXAppInstalled()) {
            Toaster.toaster("微信未安装");
        }else{
            // The package id comes from the selected row at the moment the button is pressed.
            String shop_id = shopData.get(payType).getShop_id();
            initDialog();
            RequestUtils.postNewOrder(this, shop_id, new StringRequestListener(this) {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    if(mDialog != null && !mDialog.isShowing()){
                        mDialog.show();
                    }
                }
                @Override
                public void onResponse(String object) {
                    super.onResponse(object);
                    if(mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    JSONObject json;
                    try {
                        json = new JSONObject(object);
                        if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                            JSONObject data = null;
                            data = json.getJSONObject("data");
                            // The server returns the signed payment parameters under
                            // data.sdk_code, and each one is copied unchanged into a PayReq. Any
                            // missing key throws into the catch, so no payment request is sent.
                            JSONObject orderInfo = data.getJSONObject("sdk_code");
                            PayReq request = new PayReq();
                            request.appId = orderInfo.getString("appid");
                            request.partnerId = orderInfo.getString("partnerid");
                            request.prepayId = orderInfo.getString("prepayid");
                            request.packageValue = orderInfo.getString("package");
                            request.nonceStr = orderInfo.getString("noncestr");
                            request.timeStamp = orderInfo.getString("timestamp");
                            request.sign = orderInfo.getString("sign");
                            // Hands the request to the installed WeChat app through msgApi.
                            msgApi.sendReq(request);
                        } else {
                            Toaster.toaster(json.optJSONObject("status").optString(
                                    "error_desc", ""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
  
                @Override
                public void onError(int errorCode, String msg) {
                    super.onError(errorCode, msg);
                    // The loading dialog is dismissed on failure as well, so it never stays over
                    // the screen.
                    if(mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                }
            });
        }

    }
    /**
     * Bound to the looper of the thread that builds the activity. Messages with what 2 show their
     * obj as a toast, and any other code is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
            case 2:
                Toaster.toaster((String)msg.obj);
                break;
            }
        }
    };
    
    @Override
    public void connectionConflict() {
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- " + TAG);
        // Logs the event with this screen's TAG and shows the same logout prompt as onResume.
        DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {

            @Override
            public void onConfirmClickListener() {
                LoginHttp.getLoginHttp().HXlogout();
            }
            
            @Override
            public void onCancelClickListener() {
            }
        });
    }
    /**
     * Builds the loading dialog only once and starts its frame animation. Both the status request
     * and the order request reuse it and show it in their onPreExecute.
     */
    public void initDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(PayActivity.this,
                    R.style.dialog_transparent);
            mDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) mDialog.findViewById(R.id.load);
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so it does not outlive the activity window, and then
        // the reference is dropped.
        if (mDialog != null){
            if (mDialog.isShowing())
                mDialog.dismiss();
            mDialog = null;
        }
    }
}
