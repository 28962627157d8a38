/*
 * Shows the ask hub. A banner sits above a set of entries: most open FindActivity with a title and
 * a web page, one opens FindExpertActivity, and one offers a phone call. The free-consultation
 * link is not fixed: getAskUrl fetches it from the server into askUrl when the screen is created,
 * and the click handler appends the user id read at startup. onResume and connectionConflict show
 * the shared logout dialog when the account is in use on another device.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

public class AskActivity extends MyBaseActivity implements View.OnClickListener {
    private ImageView ask_banner;
    private ImageView iv_childPsychology;
    private ImageView iv_infantDevelopment;
    private TextView tv_freeQuestions;
    private TextView tv_Auditorium;
    private TextView tv_findTeacher;
    private TextView tv_directTelephone;
    private TextView tv_courseBooking;
    /**
     * Read once in onCreate and appended to askUrl for the free consultation page.
     */
    private String userId;
    /**
     * Null until a getAskUrl response succeeds; it stays unchanged after a failed request.
     */
    private String askUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.activity_ask);
        TAG = "问问界面";
        userId = OperateSharePreferences.getInstance().getUserId();
        // Requested early so the URL is usually ready by the time the user taps the free
        // consultation entry.
        getAskUrl();
        initHead();
        initView();
    }

    private void initHead() {
        setTitle(R.string.title_ask);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    private void initView() {
        ask_banner = (ImageView) findViewById(R.id.ask_banner);
        iv_childPsychology = (ImageView) findViewById(R.id.iv_childPsychology);
        iv_infantDevelopment = (ImageView) findViewById(R.id.iv_infantDevelopment);
        tv_freeQuestions = (TextView) findViewById(R.id.tv_freeQuestions);
        tv_Auditorium = (TextView) findViewById(R.id.tv_Auditorium);
        tv_findTeacher = (TextView) findViewById(R.id.tv_findTeacher);
        tv_directTelephone = (TextView) findViewById(R.id.tv_directTelephone);
        tv_courseBooking = (TextView) findViewById(R.id.tv_courseBooking);
        ask_banner.setOnClickListener(this);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ask_banner, ask_banner);
        iv_childPsychology.setOnClickListener(this);
        iv_infantDevelopment.setOnClickListener(this);
        tv_freeQuestions.setOnClickListener(this);
        tv_Auditorium.setOnClickListener(this);
        tv_findTeacher.setOnClickListener(this);
        tv_directTelephone.setOnClickListener(this);
        tv_courseBooking.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent is built per click and started only by the branch whose view id matches.
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.iv_childPsychology) {
            intent.setClass(this, FindActivity.class);
            intent.putExtra("activity_title", "幼儿心理专题");
            intent.putExtra("web_url", "http://appsite.example/school/share/zhuanti/yuer.html");
            startActivity(intent);
        } else if (id == R.id.iv_infantDevelopment) {
            intent.setClass(this, FindActivity.class);
            intent.putExtra("activity_title", "幼儿发展指标");
            intent.putExtra("web_url", "http://portal.example/html/fazhanzhinan/");
            startActivity(intent);
        } else if (id == R.id.tv_freeQuestions) {
            // With no URL yet, the tap only starts another fetch and returns, so the user has to
            // tap again once the fetch completes.
            if (askUrl == null) {
                getAskUrl();
                return;
            }
            intent.setClass(this, FindActivity.class);
            intent.putExtra("activity_title", "免费咨询");
            // userId is appended directly, so askUrl must already end where the id belongs in the
            // address.
            intent.putExtra("web_url", askUrl + userId);
            startActivity(intent);
        } else if (id == R.id.tv_Auditorium) {
            intent.setClass(this, FindActivity.class);
            intent.putExtra("activity_title", "名师讲堂");
            intent.putExtra("web_url", "http://portal.example/html/mingshi/");
            startActivity(intent);
        } else if (id == R.id.tv_findTeacher) {
            intent.setClass(this, FindExpertActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_directTelephone) {
            directTelephone();
        } else if (id == R.id.tv_courseBooking) {
            intent.setClass(this, FindActivity.class);
            intent.putExtra("activity_title", "体检预约");
            intent.putExtra("web_url", "http://m.ikang.com/#hosp");
            startActivity(intent);
        }
    }

    private void directTelephone() {
        // A new dialog is built on each tap from the shared dialog layout, with its title and hint
        // replaced.
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        mDialog.setContentView(R.layout.dialog);
        ((TextView) mDialog.findViewById(R.id.title)).setText("欢迎拨打幼儿健康热线");
        ((TextView) mDialog.findViewById(R.id.hint)).setText("在电话接通后请说明您是来自看孩子App的贵宾");
        ((TextView) mDialog.findViewById(R.id.hint)).setGravity(Gravity.CENTER);
        mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

        mDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // ACTION_CALL places the call at once without showing the dialer, which on Android
                // needs the call-phone permission.
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010-55501234"));
                startActivity(intentPhone);
            }
        });
        mDialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
        // Back and outside touches cannot close the dialog, so only the cancel and confirm buttons
        // dismiss it.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void getAskUrl() {
        RequestUtils.getAskUrl(this, new StringRequestListener(this) {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only a succeed value of 1 stores a URL; any other value shows the server's
                    // error text, or an empty toast if the server sent none.
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        askUrl = json.optJSONObject("data").optString("ask_url");
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    // Malformed JSON shows a parse-failure toast, and askUrl keeps its previous
                    // value.
                    e.printStackTrace();
                    Toaster.toaster("数据解析失败");
                }

            }

            @Override
            public void onError(int code, String message) {
                // Request errors are left entirely to the base listener's handling.
                super.onError(code, message);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A conflict flagged while this screen was hidden is shown on resume; confirming logs out
        // of the chat account.
        if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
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
    }

    @Override
    public void connectionConflict() {
        // Runs when the base activity reports a sign-in elsewhere while this screen is active, and
        // shows the same dialog as onResume.
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- " + TAG);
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

}
