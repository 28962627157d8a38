/*
 * Follows the same request-code-then-submit flow as BindDeviceActivity, but the six-character code
 * goes to AccountProxy.binding_new_device, and success only finishes the activity without posting
 * any event. sendVerification asks for an SMS code sent to the account's phone. On success it
 * starts a 120-second timer held in mc that counts down on btn_send and re-enables it, while
 * errors re-enable the tapped view at once. onDestroy cancels the timer. Here the HUD is obtained
 * before setContentView.
 */
package cn.com.ixvemex.kids2.module.main.school.bind_device;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.utilis.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.rdxer.xxbase.hud.Hud;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

public class BindNewDeviceActivity extends BaseAppCompatActivity {
    SVProgressHUD hud;
    Button btn_send;
    EditText editText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hud= Hud.getHUD(this);
        setContentView(R.layout.activity_bind_new_device);
        btn_send=(Button)findViewById(R.id.btn_send);
        editText=(EditText)findViewById(R.id.editText);
        // The done action hides the keyboard and calls bindDevice with the edit text view; other
        // actions return false and get default handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    bindDevice(v);
                    return true;
                }
                return false;
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mc is null when no code request has succeeded, so the check avoids a
        // NullPointerException, and clearing it drops the reference to the cancelled timer.
        if(mc!=null){
            mc.cancel();
            mc=null;
        }
    }
    
    /**
     * Like sendVerification and bindDevice, a public method with one View parameter, as layout
     * onClick attributes require.
     */
    public void onClickBack(View view){
        finish();
    }
    
    public void sendVerification(final View view){
        // Disabling first blocks repeat requests while one is pending; success leaves the view
        // disabled until onFinish re-enables btn_send, so the view is expected to be btn_send.
        view.setEnabled(false);
        ToastUtil.showShort(BindNewDeviceActivity.this,"正在发送验证码到:"+AccountProxy.getAccountProxy().getModel().getPhone());
        AccountProxy.getAccountProxy().binding_smscode(this, new OKListener() {
            @Override
            public void onOK(Object res, JSONObject response) {
                hud.showSuccessWithStatus("发送成功~");
                // A timer of 120000 ms at 1000 ms steps, so the label counts down for about two
                // minutes, once a second.
                mc=new MyCountDownTimer(120000L,1000L);
                mc.start();
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                hud.showErrorWithStatus(error.getMessage());
                view.setEnabled(true);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.showErrorWithStatus("网络连接失败...");
                view.setEnabled(true);
            }
        });
    }
    
    private MyCountDownTimer mc;
    private class MyCountDownTimer extends CountDownTimer{
        
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onTick(long millisUntilFinished) {
            // Only whole seconds are shown: 4999 ms left shows as 4s.
            btn_send.setText(" "+millisUntilFinished/1000+"s可重发 ");
        }
        
        @Override
        public void onFinish() {
            btn_send.setText(" 重新发送验证码 ");
            btn_send.setEnabled(true);
        }
    }
    
    public void bindDevice(View view){
        // The code must be exactly six characters after trimming, with no check on its content;
        // anything else shows the error HUD and sends no request.
        if(editText.getText().toString().trim().length()!=6){
            hud.showErrorWithStatus("请输入六位验证码...");
        }else {
            AccountProxy.getAccountProxy().binding_new_device(this, editText.getText().toString().trim(), new OKListener() {
                @Override
                public void onOK(Object res, JSONObject response) {
                    hud.showSuccessWithStatus("申请换绑成功...我们会在24小时内为您换绑...");
                    // After success, finish is handed to the base class's runOnUiThread overload
                    // with 500; unlike BindDeviceActivity, no EventBindDeviceComplete is posted.
                    runOnUiThread(500, new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    
                }
            }, new FailedListener() {
                @Override
                public void onFailed(ProcessingError error) {
                    hud.showErrorWithStatus(error.getMessage());
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport failure shows a fixed network message rather than the error's
                    // own text.
                    hud.showErrorWithStatus("网络连接失败...");
                }
            });
        }
    }
}
