/*
 * Lets a signed-in user invite people by SMS: a user whose stored admin id is 1 invites parents,
 * and any other user invites teachers. onCreate reads the isRegister extra and the admin id. For
 * admin 1 it starts fetching the server's invite text, then it sets up the title and views, and
 * initView fills the message box with a built-in text that the fetched text replaces if it arrives
 * later. Names and numbers are typed in or picked through ContactsList, whose lists
 * onActivityResult joins with commas into the fields. postInvite checks the fields and sends them
 * with commas turned into carets.
 */
package cn.com.ixvemex.kids.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.tools.Tools;

import java.util.ArrayList;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteInClass extends MyBaseActivity implements View.OnClickListener {
    private EditText et_phone, sms_message;
    private EditText et_name;
    private Button btn_getContacts;
    private Button btn_createClass;
    /**
     * Defaults to true when the extra is absent; when true, the back key and a successful send
     * both return to the main screen instead of just closing.
     */
    private boolean isRegister;
    /**
     * Stays -1 until onCreate reads the stored id; the value 1 selects parent-invite mode in
     * onCreate, initHead and initView.
     */
    private int adminid = -1;
    private TextView textView;
    /**
     * Filled only by the getSendSmsInfo response, so it stays empty until that request succeeds.
     */
    private String teacherInviteContent = "";
    private String name = "";
    private String number = "";
    private String inviteContent;

    /**
     * Caret-joined names and numbers from the last contact pick, set in onActivityResult.
     */
    private String inviteName;
    private String invitePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "邀请家长(老师)进班";
        setSubContentView(R.layout.activity_invite_in_class);
        isRegister = getIntent().getBooleanExtra("isRegister", true);
        adminid = OperateSharePreferences.getInstance().getUserAdminId();
        // Only admin 1 fetches the server text. The request is asynchronous, so the views below
        // are built before any reply arrives.
        if (adminid == 1) {
            getSendSmsInfo();
        }
        initHead();
        initView();

    }

    /**
     * Requests the server's invite text. On succeed == 1 it stores data.message and puts it in the
     * message box, replacing the default from initView. Otherwise it toasts the status error_desc,
     * and a JSON parse error is only printed.
     */
    public void getSendSmsInfo() {
        RequestUtils.getsendSmsInfo(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
            }

            @Override
            public void onResponse(String object) {
                super.onResponse(object);
                try {
                    JSONObject json = new JSONObject(object);
                    net.bravatra.library.utils.Log.i("邀请短信内容：" + json.toString());
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {

                        teacherInviteContent = json.optJSONObject("data").getString("message");
                        // sms_message is assigned in initView; this check keeps a reply from
                        // touching a view that has not been set yet.
                        if (sms_message != null) {
                            sms_message.setText(teacherInviteContent);
                        }


                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initHead() {
        if (adminid == 1) {
            setTitle("邀请家长进班");
        } else {
            setTitle("邀请老师建班");
        }
        setLeftButtonVisibility(View.VISIBLE);
        setLeftButtonOnClickListener(this);
        setRightButtonVisibility(View.GONE);
        // The right button is hidden, but its text is set anyway.
        setRightButtonText("确定");

    }

    private void initView() {
        textView = (TextView) findViewById(R.id.textView);
        et_name = ((EditText) findViewById(R.id.et_name));
        et_phone = ((EditText) findViewById(R.id.et_phone));
        sms_message = ((EditText) findViewById(R.id.sms_message));
        // Overwritten a few lines below by inviteContent, so this only matters if
        // teacherInviteContent is what should show.
        sms_message.setText(teacherInviteContent);
        btn_getContacts = ((Button) findViewById(R.id.btn_getContacts));
        btn_getContacts.setOnClickListener(this);
        btn_createClass = (Button) findViewById(R.id.btn_createClass);
        btn_createClass.setOnClickListener(this);


        // The reply has normally not arrived yet, so admin 1 gets the parent text built with the
        // class name from preferences. Every other case, including admin 1 with content already
        // loaded, gets the teacher text.
        if (adminid == 1 && TextUtils.isEmpty(teacherInviteContent)) {
            textView.setText("我们将发送邀请短信给您邀请的家长");
            inviteContent = "家长您好,\n我是" + OperateSharePreferences.getInstance().getCreateClassName() + "的老师,我在用看孩子家园互动平台,方便我们与您沟通.邀请您加入.手机下载安装看孩子app点击http://dwz.cn/LOcCN【ΜΟΜΛ家】";
        } else {
            textView.setText("我们将发送邀请短信给您邀请的老师");
            inviteContent = "老师你好,\n我在用看孩子家园互动平台,方便我们与您沟通,邀请您加入,没您不行!手机下载安装看孩子app,注册就可免费使用,特别好等您,一定要来哦！http://dwz.cn/LOcCN 【ΜΟΜΛ家】";
        }
        // This default stays visible until a successful getSendSmsInfo response replaces it.
        sms_message.setText(inviteContent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onkeydown = true;
        // Handles only the first back event (repeat count 0) and returns true to consume it;
        // held-key repeats and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // In the registration flow, opens the main activity with the stored user name and
            // password, using FLAG_ACTIVITY_CLEAR_TOP to drop activities above an existing
            // instance; otherwise the screen just finishes.
            if (isRegister) {
                Intent intent = new Intent(this, Tools.mainClass);
                intent.putExtra("ixvemex.kids.phone", OperateSharePreferences.getInstance().getUserName());
                intent.putExtra("ixvemex.kids.password", OperateSharePreferences.getInstance().getPassword());
                intent.putExtra("IS_LOGIN_ACTIVITY", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
            return onkeydown;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title back button always returns to the main screen, whatever isRegister is,
            // unlike the back key.
            case R.id.left:
                Intent intent = new Intent(this, Tools.mainClass);
                intent.putExtra("ixvemex.kids.phone", OperateSharePreferences.getInstance().getUserName());
                intent.putExtra("ixvemex.kids.password", OperateSharePreferences.getInstance().getPassword());
                intent.putExtra("IS_LOGIN_ACTIVITY", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_getContacts:
                Intent intentToContacts = new Intent();
                intentToContacts.putExtra("isRegister", isRegister);
                intentToContacts.setClass(this, ContactsList.class);
                // Request code 1002 must match the case handled in onActivityResult.
                startActivityForResult(intentToContacts, 1002);
                break;
            case R.id.btn_createClass:
                // Disabled before sending and re-enabled on each validation failure and in the
                // error, response and cancel callbacks, so a second tap cannot start a duplicate
                // request while one is pending.
                btn_createClass.setClickable(false);
                postInvite();


                break;
        }
    }

    /**
     * 邀请
     */
    private void postInvite() {
        // The phone field may hold several comma-separated numbers, whether typed or filled from a
        // contact pick.
        String phone = et_phone.getText().toString().trim();
        // Contacts picked from the list come as numbers joined by commas; each must be valid.
        boolean valid = true;
        // The non-short-circuit &= checks every part, so any single bad number fails the whole
        // input. For example, "13800000000,12" splits into two parts, and the second part fails.
        for (String one : phone.split(",")) {
            valid &= Utils.isPhoneNumberValid(one);
        }
        if (!valid) {
            Toaster.toaster(R.string.hint_invalid_phone);
            btn_createClass.setClickable(true);
        } else {
            String name = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toaster.toaster("请添加邀请人");
                btn_createClass.setClickable(true);
                return;
            }
            // Both values are sent with carets instead of commas: "13800000000,13900000000"
            // becomes "13800000000^13900000000", and names change the same way.
            RequestUtils.postInvite(this, new StringRequestListener(this) {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                public void onError(int errorCode, String message) {
                    super.onError(errorCode, message);
                    btn_createClass.setClickable(true);
                }

                @Override
                public void onResponse(String object) {
                    super.onResponse(object);
                    // Re-enabled before parsing, so a malformed reply does not leave the button
                    // dead.
                    btn_createClass.setClickable(true);
                    try {
                        JSONObject json = new JSONObject(object);
                        if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                            String result = json.optJSONObject("data").optString("result");
                            // A result of "success" shows a fixed toast, and any other result text
                            // is shown as it is. Both count as success here and, in the
                            // registration flow, lead to the main screen.
                            if ("success".equals(result)) {
                                Toaster.toaster("发送成功");
                            } else {
                                Toaster.toaster(result);
                            }
                            if (isRegister) {
                                Intent intent = new Intent(InviteInClass.this, Tools.mainClass);
                                intent.putExtra("ixvemex.kids.phone", OperateSharePreferences.getInstance().getUserName());
                                intent.putExtra("ixvemex.kids.password", OperateSharePreferences.getInstance().getPassword());
                                intent.putExtra("IS_LOGIN_ACTIVITY", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // If succeed is not 1, the server error is toasted and the user stays
                            // on this screen to retry.
                            Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    btn_createClass.setClickable(true);
                }
            }, phone.replace(",", "^"), name.replace(",", "^"));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled pick leaves the fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    if (data != null) {
                        ArrayList<String> listName = data.getStringArrayListExtra("phone_name");
                        ArrayList<String> listNumber = data.getStringArrayListExtra("phone_number");

                        // Each list builds two joins: a comma form for the text fields and a caret
                        // form kept in the fields. For example, ["A","B"] gives "A,B" and "A^B".
                        StringBuffer inviteName = new StringBuffer();
                        StringBuffer phoneName = new StringBuffer();
                        for (String name : listName) {
                            phoneName.append(name).append(",");
                            inviteName.append(name).append("^");
                        }
                        // Both buffers grow in step, so one length check trims the trailing
                        // delimiter from both. An empty list skips the trim and yields "".
                        if (phoneName.length()>0) {
                            phoneName.deleteCharAt(phoneName.length() - 1);
                            inviteName.deleteCharAt(inviteName.length() - 1);
                        }
                        this.inviteName = inviteName.toString();

                        StringBuffer inviteNumber = new StringBuffer();
                        StringBuffer phoneNumber = new StringBuffer();
                        for (String number : listNumber) {

                            phoneNumber.append(number).append(",");
                            inviteNumber.append(number).append("^");
                        }
                        if (phoneNumber.length() > 0) {
                            phoneNumber.deleteCharAt(phoneNumber.length() - 1);
                            inviteNumber.deleteCharAt(inviteNumber.length() - 1);
                        }

                        this.invitePhone = inviteNumber.toString();

                        // Replaces whatever was typed; postInvite reads these fields when sending.
                        et_name.setText(phoneName.toString());
                        et_phone.setText(phoneNumber.toString());

                    }

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a conflict recorded while the screen was in the background
        // still shows the dialog. Confirming calls HXlogout, and cancelling does nothing.
        if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
            DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
                @Override
                public void onCancelClickListener() {

                }

                @Override
                public void onConfirmClickListener() {
                    LoginHttp.getLoginHttp().HXlogout();
                }
            });
        }
    }

    /**
     * 重写父类方法，处理冲突事件
     */
    @Override
    public void connectionConflict() {
        // Logs the conflict and shows the same dialog that onResume uses.
        super.connectionConflict();
        net.bravatra.library.utils.Log.i("账号再其他设备登录 --- " + TAG);
        DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onConfirmClickListener() {
                LoginHttp.getLoginHttp().HXlogout();
            }
        });
    }
}
