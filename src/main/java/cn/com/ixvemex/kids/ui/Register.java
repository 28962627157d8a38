/*
 * Registers a new parent or teacher account from a phone number, password, SMS code and optional
 * avatar, then logs that account in. The code button calls getVerificationCode, which stores the
 * returned session and starts a 120-second countdown; isClickable blocks repeat requests until a
 * request fails or the countdown ends. The avatar goes from camera or gallery to cropping, then
 * background compression, then upload. The compressed file reaches the main thread through
 * handler, and the returned URL is kept in photo for the registration request. register validates
 * the fields, sends them with type and photo, saves the returned ids, logs in, and posts a message
 * that opens the invitation-code prompt.
 */
package cn.com.ixvemex.kids.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.BaseApplication;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.tools.Tools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.bravatra.library.entity.ImageFileInfo;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.thread.CompressImageThread;
import net.bravatra.library.utils.ImageUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class Register extends MyBaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * 验证码
     */
    String code = "";
    /**
     * Built in onCreate from the head image dimension and used only when showing the uploaded
     * avatar in iv_takephotos.
     */
    DisplayImageOptions options;
    /**
     * 环信号
     */
    private String emUserId;
    /**
     * 验证码按钮
     */
    private Button btn_getCode;

    /**
     * 手机号码
     */
    private EditText edtTxt_phone;
    /**
     * 密码
     */
    private EditText edtTxt_password;
    /**
     * 验证码
     */
    private EditText edtTxt_code;
    /**
     * 邀请码
     */
    private EditText edtTxt_invitationCode;
    /**
     * 与孩子关系
     */
    private TextView txt_relation;

    private ImageView iv_takephotos;

    private RadioGroup rg_select;
    /**
     * Popup returned by ImageUtils.takePhotos; kept so it can be dismissed once a cropped image
     * starts compressing.
     */
    private PopupWindow window;
    /**
     * Set from the registration response, 0 when the field is absent, and saved to preferences.
     */
    private int adminid;
    /**
     * 是否可以点击
     */
    private boolean isClickable = true;

    /**
     * 用户类型： 0 家长 1教师
     */
    private String type = "0";

    /**
     * phone and password are fields, not locals, because the registration callback reuses them to
     * log in and to set the app's user name and password.
     */
    private String phone;
    private String email = "";
    private String password;
    /**
     * 压缩图片的线程
     */
    public CompressImageThread compressImageThread;
    /**
     * 压缩图片完成后的回调
     */
    private CompressImageThread.OnCompreassImageLisener threadLisener = new CompressImageThread.OnCompreassImageLisener() {

        // Posting with what 1 moves the file onto the main thread that handler belongs to,
        // whichever thread invokes this callback.
        @Override
        public void compreassComplete(ImageFileInfo imageFileInfo) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = imageFileInfo;
            handler.sendMessage(msg);

        }
    };

    /**
     * 上传网络图片地址
     */
    String photo;

    /**
     * Loading dialog created lazily by initDialog and shared by the upload and registration
     * requests: shown in onPreExecute, dismissed on response or error.
     */
    private Dialog mDialog;

    /**
     * Countdown for the code button; cancelled in onDestroy.
     */
    private CountDownTimer timer;

    /**
     * Created in a field initializer without a Looper, so it binds to the main thread. what 1
     * carries a compressed image to upload; what 2 means login after registration succeeded and
     * opens the invitation prompt.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                //获取压缩完成的图片
                case 1:
                    ImageFileInfo imageFileInfo = (ImageFileInfo) msg.obj;
                    // If the compressed file no longer exists, nothing is uploaded and the user is
                    // asked to retry.
                    if (imageFileInfo.getImageFile().exists()) {
                        getPhotosUrl(imageFileInfo);
                    } else {
                        Toaster.toaster("上传失败，请重新上传");
                    }

                    break;

                case 2:
                    isSelectClass();
                    break;
            }
        }

        ;

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_register);
        TAG = "注册界面";
        initHead();
        initView();
        // Half of head_info_width_height is passed to getCircleDisplayImageOptions.
        options = Utils.getCircleDisplayImageOptions(getResources()
                .getDimensionPixelSize(R.dimen.head_info_width_height) / 2);
    }

    private void initHead() {
        setTitle(R.string.title_register);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    private void initView() {
        btn_getCode = (Button) findViewById(R.id.getCaptcha);
        btn_getCode.setOnClickListener(this);
        edtTxt_phone = (EditText) findViewById(R.id.username);
        edtTxt_code = (EditText) findViewById(R.id.captcha);
        edtTxt_invitationCode = (EditText) findViewById(R.id.invitedCode);
        edtTxt_password = (EditText) findViewById(R.id.password);
        txt_relation = (TextView) findViewById(R.id.selected);
        iv_takephotos = (ImageView) findViewById(R.id.iv_takephotos);
        iv_takephotos.setOnClickListener(this);
        rg_select = (RadioGroup) findViewById(R.id.rg_select);
        rg_select.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left) {
            onBackPressed();
        } else if (id == R.id.getCaptcha) {
            // isClickable is cleared before the request, so taps during the request and the
            // countdown are ignored; every failure path in getVerificationCode sets it back.
            if (isClickable) {
                isClickable = false;
                getVerificationCode();
            }
        } else if (id == R.id.relationshipLayer) {
            Intent intent = new Intent(this, Relationship.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 1 matches the onActivityResult case that writes the chosen relationship
            // into txt_relation.
            startActivityForResult(intent, 1);
        } else if (id == R.id.agreement) {
            Intent intent2 = new Intent(this, UserAgreement.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
        } else if (id == R.id.register) {
            register();
        } else if (id == R.id.iv_takephotos) {
            requestCameraAndStorage();
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void showCameraAndStorage() {
        // The popup is anchored to ll_register.
        window = ImageUtils.takePhotos(this, findViewById(R.id.ll_register));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Going back always finishes registration and opens Login.
        Intent intent = new Intent(this, Login.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than rb_teacher selects the parent type "0".
        if (checkedId == R.id.rb_teacher) {
            type = "1";
        } else {
            type = "0";
        }

    }

    /**
     * 注册
     */
    private void register() {
        // Checks run in order: phone, then password, then code. The first failure shows its hint
        // and returns before any request is sent.
        phone = edtTxt_phone.getText().toString().trim();
        if (!Utils.isPhoneNumberValid(phone)) {
            Toaster.toaster(R.string.hint_invalid_phone);
            return;
        }
        password = edtTxt_password.getText().toString().trim();
        if (password.equals("")) {
            Toaster.toaster(R.string.hint_no_password);
            return;
        }

        // The code sent is whatever is in the input field, not the value the server returned to
        // getVerificationCode.
        code = edtTxt_code.getText().toString().trim();
        if (code.equals("")) {
            Toaster.toaster(R.string.hint_no_code);
            return;
        }
        // The dialog must exist before the request so onPreExecute has something to show.
        initDialog();
        RequestUtils.registerNew(this, new StringRequestListener(Register.this) {
            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onPreExecute() {
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }
            }


            @Override
            public void onResponse(String object) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(object);
                    // succeed defaults to 0, so a response without that flag is handled as a
                    // failure and error_desc is shown.
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        Toaster.toaster("注册成功");

                        String user_id = json.optJSONObject("data").optString(
                                "user_id", "");
                        String groupid = json.optJSONObject("data").optString("groupid", "");
                        adminid = json.optJSONObject("data").optInt("adminid", 0);
                        OperateSharePreferences.getInstance().saveUserId(user_id);
                        OperateSharePreferences.getInstance().setUserGroupId(groupid);
                        // The same groupid is stored as both the group id and the class id.
                        OperateSharePreferences.getInstance().setUserClassId(groupid);
                        OperateSharePreferences.getInstance().setUserAdminId(adminid);
                        // Logs in with the credentials just registered; only a successful login
                        // moves on to the invitation prompt.
                        LoginHttp.getLoginHttp().Login(phone, password, new LoginHttp.OnLoginClick() {
                            @Override
                            public void onLoginSuccess(String response) {
                                // setPackage limits the login broadcast to receivers in this app.
                                Intent intent = new Intent("cn.com.ixvemex.kids2.onLoginSuccess");
                                intent.setPackage(Register.this.getPackageName());
                                intent.putExtra("onLoginSuccess", response);
                                sendBroadcast(intent);
                                BaseApplication.getAppContext().setUserName(
                                        phone);
                                BaseApplication.getAppContext().setPassword(
                                        password);
                                // Posted through handler so isSelectClass builds its dialog on the
                                // main thread.
                                Message msg = new Message();
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onLoginError(String error) {
                                Toaster.toaster(error);
                            }
                        });
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString(
                                "error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, phone, password, type, code, photo, email);
    }

    /**
     * 注册并登录成功后，询问是否有邀请码
     */
    private void isSelectClass() {
        // This local dialog shadows the mDialog field, so the shared loading dialog is left
        // untouched.
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        mDialog.setContentView(R.layout.dialog);
        ((TextView) mDialog
                .findViewById(R.id.title)).setText("温馨提示");
        ((TextView) mDialog
                .findViewById(R.id.hint))
                .setText("如果您有邀请码请点击确定");
        ((TextView) mDialog
                .findViewById(R.id.hint)).setGravity(0x11);
        mDialog.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // The cancel path opens Tools.mainClass with credentials read from
                        // preferences rather than from this activity's fields.
                        Intent intent = new Intent(Register.this, Tools.mainClass);
                        intent.putExtra("ixvemex.kids.phone",
                                OperateSharePreferences.getInstance().getUserName());
                        intent.putExtra("ixvemex.kids.password", OperateSharePreferences
                                .getInstance().getPassword());
                        intent.putExtra("IS_LOGIN_ACTIVITY", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
        mDialog.findViewById(R.id.confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // 跳转到创建班级界面
                        Intent intent = new Intent();
                        // Confirm opens CreateClass instead of the main screen and finishes
                        // registration.
                        intent.setClass(Register.this, CreateClass.class);
                        startActivity(intent);
                        finish();
                    }
                });
        // Neither outside touches nor back can dismiss the dialog, so one of the two buttons must
        // be chosen.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // The local phone shadows the field, so requesting a code does not change the number
        // register will send.
        String phone = edtTxt_phone.getText().toString().trim();
        if (!Utils.isPhoneNumberValid(phone)) {
            Toaster.toaster(R.string.hint_invalid_phone);
            isClickable = true;
            return;
        }
        RequestUtils.getCode(this, new StringRequestListener(this) {
            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        String session = json.optJSONObject("data").optString(
                                "session", "");
                        // The server's code is kept in the code field; debug builds also fill it
                        // into the input so it need not be typed.
                        code = json.optJSONObject("data").optString("codes", "");
                        if (Log.isDebug) {
                            edtTxt_code.setText(code);
                        }
                        OperateSharePreferences.getInstance()
                                .setUserSession(session);
                        // The countdown keeps isClickable false until it finishes.
                        countDown();
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString(
                                "error_desc", ""));
                        isClickable = true;
                    }
                } catch (JSONException e) {
                    isClickable = true;
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                isClickable = true;
            }
        }, phone);
    }

    /**
     * 获取验证码倒计时
     */
    private void countDown() {
        // 120000 ms in 1000 ms ticks; each tick shows whole seconds left, e.g. 119500 ms remaining
        // shows 119.
        timer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_getCode.setText(getString(R.string.hint_get_verify,
                        millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                isClickable = true;
                btn_getCode.setText(R.string.getCaptcha);
            }
        };
        timer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, including a cancelled crop.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String relationship = data.getStringExtra("relationship");
                    txt_relation.setText(relationship);
                    break;

                // 5001 is the camera result and 5002 the gallery result. Both lead to a crop whose
                // result comes back as 5003.
                case 5001:// 拍照完成后剪切
                    if (ImageUtils.imageUriFromCamera != null) {
                        ImageUtils.cropImage(this,
                                ImageUtils.imageUriFromCamera,
                                5003);
                    }
                    break;
                case 5002:// 从手机相册选择后剪切

                    if (data != null && data.getData() != null) {
                        ImageUtils.cropImage(this, data.getData(),
                                5003);
                    }
                    break;
                case 5003:// 剪切完成后压缩
                    if (ImageUtils.cropImageUri != null) {
                        String iamgePath;
                        if (!"file://".equals(ImageUtils.cropImageUri.getScheme())) {
                            iamgePath = ImageUtils.getRealPathFromURI(
                                    ImageUtils.cropImageUri, this);
                        } else {
                            iamgePath = ImageUtils.cropImageUri.toString();
                        }
                        // Compression runs on its own thread; threadLisener hands the result to
                        // handler with what 1.
                        compressImageThread = new CompressImageThread(iamgePath);
                        compressImageThread.setLisener(threadLisener);
                        compressImageThread.start();
                        if (window != null) {
                            window.dismiss();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 获取网络图片地址
     */
    public void getPhotosUrl(final ImageFileInfo fileInfo) {
        // getPhotosUrl is reached from handler case 1 after compression. The shared dialog is
        // prepared here for onPreExecute.
        initDialog();
        RequestUtils.uploadImgForRegister(this, new StringRequestListener(
                Register.this) {
            @Override
            public void onPreExecute() {
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }
            }

            @Override
            public void onError(int statusCode, String error_msg) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // After an upload error or a cancel, the compressed copy is deleted.
                deleteFile(fileInfo);

            }

            ;

            @Override
            public void onCancel() {
                super.onCancel();
                deleteFile(fileInfo);
            }

            @Override
            public void onResponse(String object) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        String photoUrl = json.optJSONObject("data").optString(
                                "url");
                        // The preview loads the local compressed file, not the returned URL. Each
                        // loading outcome except start then deletes that file.
                        ImageLoader.getInstance().displayImage(
                                "file://" + fileInfo.getImagePath(),
                                iv_takephotos, options,
                                new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(
                                            String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(
                                            String imageUri, View view,
                                            FailReason failReason) {
                                        deleteFile(fileInfo);
                                    }

                                    @Override
                                    public void onLoadingComplete(
                                            String imageUri, View view,
                                            Bitmap loadedImage) {
                                        deleteFile(fileInfo);
                                    }

                                    @Override
                                    public void onLoadingCancelled(
                                            String imageUri, View view) {
                                        deleteFile(fileInfo);
                                    }
                                });
                        // photo stays null until an upload succeeds, and register sends whatever
                        // value it holds at that moment.
                        photo = photoUrl;
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString(
                                "error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, fileInfo.getImageFile());

    }

    /**
     * 删除压缩后的图片文件
     */
    private boolean deleteFile(ImageFileInfo fileInfo) {
        // 只删除压缩后生成的图片
        if (fileInfo.getIsCompress() && fileInfo.getImageFile().exists()) {
            // Only compressed copies are deleted, so an original picked from the gallery or camera
            // is kept; returns false when nothing was deleted.
            return fileInfo.getImageFile().delete();
        }
        return false;
    }

    /**
     * The dialog is built once and reused; its loading animation starts once, at creation.
     */
    public void initDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.dialog_transparent);
            mDialog.setContentView(R.layout.dialog_loading);

            ImageView load = (ImageView) mDialog.findViewById(R.id.load);
            Drawable drawable = (Drawable) load.getDrawable();
            // The load image's drawable must be an AnimationDrawable or this cast throws.
            AnimationDrawable anim = (AnimationDrawable) drawable;
            anim.start();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching the button after
        // destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        if (compressImageThread != null) {
            // The thread is given a null listener before it is interrupted, and the field is
            // cleared.
            threadLisener = null;
            compressImageThread.setLisener(threadLisener);
            if (compressImageThread.isAlive()) {
                compressImageThread.interrupt();
            }
            compressImageThread = null;
        }
    }
}
