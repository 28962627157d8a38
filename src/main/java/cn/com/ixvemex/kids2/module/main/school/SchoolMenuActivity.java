/*
 * Runs the school menu screen: it shows today's date, sends taps on the menu tiles to other
 * screens, and runs the camera flow. Every tile except close first calls checkAccount, which can
 * block parents who have no child bound. The camera tap asks for the user's school list. An empty
 * result or a failed request falls back to normalAccountClickSXT. That method checks the
 * isHaveVideo flag set by getVideo, then the subscription status for parents, then the device
 * binding, and finally launches a player activity in another package, offering to install it if it
 * is missing. EventBus is registered in onCreate and unregistered in onDestroy, so a completed
 * device binding reruns the camera flow.
 */
package cn.com.ixvemex.kids2.module.main.school;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.tools.Tools;
import cn.com.ixvemex.kids.ui.CheckHistoricalParent;
import cn.com.ixvemex.kids.ui.CheckKids;
import cn.com.ixvemex.kids.ui.CreateClass;
import cn.com.ixvemex.kids.ui.DailyDiet;
import cn.com.ixvemex.kids.ui.MessageCenterActivity;
import cn.com.ixvemex.kids.ui.PayActivity;
import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.Account;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.LCDeviceInfo;
import cn.com.ixvemex.kids2.model.LCDeviceInfoProxy;
import cn.com.ixvemex.kids2.module.main.school.bind_device.BindDeviceActivity;
import cn.com.ixvemex.kids2.module.main.school.bind_device.BindNewDeviceActivity;
import cn.com.ixvemex.kids2.module.main.school.bind_device.EventBindDeviceComplete;
import cn.com.ixvemex.kids2.utilis.JumpTools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class SchoolMenuActivity extends BaseAppCompatActivity {
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, and Calendar numbers Sunday as 1, so index 0 is Sunday;
     * a Wednesday (4) reads index 3.
     */
    String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    @BindView(R.id.iv_shexiangtou)
    View iv_shexiangtou;

    SVProgressHUD hud;
    /**
     * Only 0 and 1 are branched on; for any other value the adminId branches in onClick and
     * normalAccountClickSXT do nothing of their own.
     */
    private int adminId;// 0 家长 1：老师
    /**
     * Starts true so a camera tap made before getVideo answers is not blocked; only a response
     * whose status.succeed is 1 can change it.
     */
    private boolean isHaveVideo = true; // 是否有监控, true:有 false:否
    private boolean isNeedJumpToPlayVideo = false; // 是否要跳转到播放页面

    /**
     * The three lists are filled in the same loop in getVideo, so index i of each refers to the
     * same camera; only dev_id is passed on, in doJump.
     */
    ArrayList<String> v_name = new ArrayList<String>();//摄像头名字
    ArrayList<String> link = new ArrayList<String>();//摄像头地址
    ArrayList<String> dev_id = new ArrayList<String>();//摄像头id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_menu);
        ButterKnife.bind(SchoolMenuActivity.this);

        hud = new SVProgressHUD(this);

        // Read once at creation, so later account changes are not seen by the branches using this
        // field, while checkAccount rereads the model on every call.
        adminId = AccountProxy.getAccountProxy().getModel().getAdminid();

        // The request is asynchronous; the date views below are filled before its response
        // arrives.
        getVideo();
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March is 2 and is shown as 3 after the +1.
        tvDate.setText(String.format(Locale.getDefault(), "%d/%d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1));
        // This view named tvHour actually shows the day of the month.
        tvHour.setText(String.format(Locale.getDefault(), "%d", c.get(Calendar.DAY_OF_MONTH)));
        tvWeek.setText(week[c.get(Calendar.DAY_OF_WEEK) - 1]);
        EventBus.getDefault().register(this);

        // When Tools.hasApplication reports install_versionNeedUpdate for the player package, an
        // update dialog is shown; a callback result of 1 installs the bundled package.
        if (Tools.hasApplication(this, "cn.com.galvaria.kidslechengsupport", 15) == Tools.State.install_versionNeedUpdate) {
            Tools.showUpdateDialog(this, new Tools.ChooserCallback() {
                @Override
                public void initDialog(Dialog dialog) {

                }

                @Override
                public void callBack(int res) {
                    if (res == 1) {
                        installAPK();
                    }
                }
            });
        }
    }

    /**
     * Fired after a device binding finishes; it reruns the whole camera flow so the user reaches
     * playback without tapping again. MAIN thread mode is needed because the flow starts
     * activities and shows toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBindDeviceComplete event) {
        onClickSheXiangTou();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pair with the register call in onCreate; otherwise the bus keeps a reference to the
        // destroyed activity and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }


    /**
     * A true result from checkAccount means the bind-child dialog is already showing, so the
     * tile's action is skipped.
     */
    @OnClick({R.id.iv_shexiangtou, R.id.iv_admissions_homepage, R.id.iv_diancan, R.id
            .iv_qiandao, R.id.iv_gonggao, R.id.iv_jiaofei, R.id.iv_school_bottom_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_school_bottom_close:
                finish();
                break;
            case R.id.iv_jiaofei:
                if (!checkAccount()) {
                    // The payment tile only shows a HUD info message; no payment screen is opened
                    // here.
                    hud.showInfoWithStatus("缴费");
                }
                break;
            case R.id.iv_gonggao:
                if (!checkAccount()) {
                    startActivity(new Intent(SchoolMenuActivity.this, MessageCenterActivity.class));
                }
                break;
            case R.id.iv_qiandao:
                if (!checkAccount()) {
                    Intent intent = new Intent();
                    // Teachers (1) go to CheckKids and parents (0) go to CheckHistoricalParent;
                    // the screen is started for a result with request code 3.
                    if (adminId == 1) {
                        intent.setClass(SchoolMenuActivity.this, CheckKids.class);
                    } else if (adminId == 0) {
                        intent.setClass(SchoolMenuActivity.this, CheckHistoricalParent.class);
                    }
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.iv_diancan:
                if (!checkAccount()) {
                    startActivity(new Intent(SchoolMenuActivity.this, DailyDiet.class));
                }
                break;
            case R.id.iv_admissions_homepage:
                if (!checkAccount()) {
                    startActivity(new Intent(this, AdmissionsHomepageActivity.class));
                }
                break;
            case R.id.iv_shexiangtou:
                if (!checkAccount()) {
                    onClickSheXiangTou();
                }


                break;
        }
    }

    /**
     * 校验账号是否已绑定宝宝，未绑定时弹框提示并可跳转到创建班级页面
     *
     * @return true:说明未绑定
     */
    public boolean checkAccount() {
        // Only parents (adminid 0) can be blocked; teachers always pass. A parent is blocked when
        // class_id or son_name is empty, and TextUtils.isEmpty counts null as empty. For example,
        // a parent with class_id "" and any son_name gives true.
        boolean showCreate = false;
        Account account = AccountProxy.getAccountProxy().getModel();
        if ((account.getAdminid() == 0 && TextUtils.isEmpty(account.getClass_id())) ||
                (account.getAdminid() == 0 && TextUtils.isEmpty(account.getSon_name()))) {
            showCreate = true;
        }

        if (showCreate) {
            // The dialog is shown without waiting, so the method returns true right away. Its only
            // button opens CreateClass.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您未绑定宝宝，请绑定宝宝。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setClass(SchoolMenuActivity.this, CreateClass.class);
                            startActivity(intent);
                        }
                    })
                    .create()
                    .show();
        }
        return showCreate;
    }

    private void onClickSheXiangTou() {
        // The school list is keyed by user id. A non-empty list goes to SelectClassActivity; an
        // empty list, a failure and a network error all fall back to normalAccountClickSXT.
        SchoolInfoProxy.getSchoolList(AccountProxy.getAccountProxy().getModel().getUser_id(), new OKListener<List<SchoolInfo>>() {
            @Override
            public void onOK(List<SchoolInfo> res, JSONObject response) {
                if (res == null || res.size() == 0) {
                    normalAccountClickSXT();
                } else {
                    Intent intent = new Intent(
                            SchoolMenuActivity.this, SelectClassActivity.class);
                    // The whole list is serialized with fastjson under KEY_JSON_PARA for
                    // SelectClassActivity to read back.
                    intent.putExtra("KEY_JSON_PARA", JSON.toJSONString(res));
                    startActivity(intent);
                }
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                // Falling back here keeps the single-school camera path reachable even when the
                // school list cannot be loaded.
                normalAccountClickSXT();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                normalAccountClickSXT();
            }
        });
    }

    private void normalAccountClickSXT() {
        // 如果没有视频，就弹框提示并不能执行下面的操作了，直接return
        if (!isHaveVideo) {
            Toaster.toaster(SchoolMenuActivity.this, "摄像头未开放");
            return;
        }

        // 首先判断手机版本不低于4.0
        if (Build.VERSION.SDK_INT < 14) {
            Toaster.toaster(SchoolMenuActivity.this, "系统版本太低，暂不支持");
            return;
        }

        // Parents must pass the subscription check first; teachers go straight to the binding
        // check.
        if (adminId == 0) {
            getVidoVipStatus();
        } else if (adminId == 1) {
            isNeedJumpToPlayVideo = true;
            jumpToPlayVideo();
        }
    }

    public void getVideo() {
        RequestUtils.getVideo(this, new StringRequestListener(this) {
            @Override
            public void onResponse(String object) {
                // The payload is parsed with fastjson. status.succeed equal to 1 means success;
                // any other value shows status.error_desc and leaves the lists and isHaveVideo
                // unchanged.
                JSONObject json = JSON.parseObject(object);
                Log.e("摄像头 " + json.toString());
                if (json.getJSONObject("status").getIntValue("succeed") == 1) {
                    // 请求回来的视频信息为空，说明该园没有视频
                    JSONArray data = json.getJSONArray("data");
                    // A null or empty data array sets isHaveVideo to false. Each item adds one
                    // entry to all three lists, which are never cleared, so they hold one
                    // response's cameras per activity instance.
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject item = (JSONObject) data.get(i);
                            v_name.add(item.getString("v_name"));
                            link.add(item.getString("link"));
                            dev_id.add(item.getString("dev_id"));
                        }
                        isHaveVideo = true;
                    } else {
                        isHaveVideo = false;
                    }
                    // 保存该园有无视频的标志
                    OperateSharePreferences.getInstance().saveIsHaveVideo(isHaveVideo);
                } else {
                    Toaster.toaster(json.getJSONObject("status").getString("error_desc"));
                }
            }
        });
    }

    /**
     * 获取视频服务开通状态
     */
    private void getVidoVipStatus() {
        // Asks whether the video service is active for the account and picks between playback and
        // the payment dialog.
        RequestUtils.getVidoVipStatus(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onResponse(String object) {
                super.onResponse(object);
                try {
                    // optInt with a default of 0 treats a missing succeed field as a failed
                    // request.
                    int succeed = 0;
                    String result = "";
                    org.json.JSONObject json = new org.json.JSONObject(object);
                    org.json.JSONObject status = json.optJSONObject("status");
                    succeed = status.optInt("succeed", 0);
                    if (succeed == 1) {
                        org.json.JSONObject data = json.getJSONObject("data");
                        result = data.getString("result");
                        // Only the exact string "success" leads to playback; any other result
                        // opens the renew dialog in isShopVIP.
                        if ("success".equals(result)) {
                            isNeedJumpToPlayVideo = true;
                            jumpToPlayVideo();
                        } else {
                            isShopVIP();
                        }
                    } else {
                        String error_desc = status.optString("error_desc", "");
                        Toaster.toaster(error_desc);
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed here, so the screen stays unchanged and
                    // the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                Toaster.toaster("获取视频状态失败");
            }
        });
    }


    private void jumpToPlayVideo() {
        // Checks that a camera is bound to the account. Success goes on to doJump; the failure
        // codes pick which binding screen to open.
        AccountProxy.getAccountProxy().get_binding_device(this, new OKListener<Object>() {
            @Override
            public void onOK(Object res, JSONObject response) {
                doJump();
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                // 100_007 is the int 100007; the underscores are only Java digit grouping.
                if (error.getErrcode() == 100_007) {//未添加摄像头
                    startActivity(new Intent(SchoolMenuActivity.this, BindNewDeviceActivity.class));
                } else if (error.getErrcode() == 100_005) {//未登记码
                    startActivity(new Intent(SchoolMenuActivity.this, BindDeviceActivity.class));
                } else {
                    // The "" + prefix turns a null message into the text "null" instead of passing
                    // null to makeText.
                    Toast.makeText(SchoolMenuActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SchoolMenuActivity.this, "网络异常...请稍后再试...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void doJump() {
        String group_id = AccountProxy.getAccountProxy().getModel().getGroupid();
        final String user_id = AccountProxy.getAccountProxy().getModel().getUser_id();
        // Loads the device info for this user and group. onComplete ignores its Boolean and msg
        // arguments and always builds the launch intent.
        LCDeviceInfoProxy.loadLCDeviceInfo(user_id, group_id, new CallbackLisener<LCDeviceInfo, Boolean>() {
            @Override
            public void onComplete(LCDeviceInfo res, Boolean object, String msg) {
                Intent intent = new Intent();
                // The explicit component names an activity in another package, and the action
                // string matches its class name. dev_id may be empty if getVideo has not answered
                // or returned no cameras.
                ComponentName componentName = new ComponentName("cn.com.galvaria.kidslechengsupport", "cn.com.galvaria.kidslechengsupport.IndependencePlayVideoActivity");
                intent.setComponent(componentName);
                intent.setAction("cn.com.galvaria.kidslechengsupport.IndependencePlayVideoActivity");
                intent.putExtra(channelNameListKey, dev_id);
                intent.putExtra("com.lechange.demo.business.channelInfoKey", JSON.toJSONString(res));
                intent.putExtra("TYPE", IS_VIDEO_ONLINE);
                intent.putExtra("MEDIA_TITLE", AccountProxy.getAccountProxy().getModel().getClass_name());
                intent.putExtra("account", JSON.toJSONString(AccountProxy.getAccountProxy().getModel()));
                // JumpTools.setParas receives the finished intent and this activity just before
                // launch.
                JumpTools.setParas(intent, SchoolMenuActivity.this);
                // An ActivityNotFoundException means the player package is not installed, so the
                // user is offered the bundled installer instead.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    showInstallDialog();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SchoolMenuActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void showInstallDialog() {
        // A callback result of 1 means confirm and starts installAPK; any other result does
        // nothing.
        Tools.showInstallDialog(this, new Tools.ChooserCallback() {
            @Override
            public void initDialog(Dialog dialog) {

            }

            @Override
            public void callBack(int res) {
                if (res == 1) {
                    installAPK();
                }
            }
        });
    }

    private void installAPK() {
        // Installs from the bundled file named in the call and reports one of three states.
        // NoAPKFile and FileError hide the confirm button, leaving only close. Complete lets the
        // user open the player directly.
        Tools.installLechengAPK(SchoolMenuActivity.this, "lecheng.mp3",
                new Tools.InstallLechengAPKCallBack() {
                    @Override
                    public void callBack(State state) {
                        switch (state) {
                            case NoAPKFile:
                                Tools.showDialog(SchoolMenuActivity.this, Tools.style_2, Tools.layout_4,
                                        new Tools.ChooserCallback() {
                                            @Override
                                            public void initDialog(Dialog dialog) {
                                                ((TextView) dialog.findViewById(R.id.hint)).setText("安装文件未找到，您的APP已损坏请重新安装APP以解决此问题..");
                                                ((TextView) dialog.findViewById(R.id.cancel)).setText("关闭");
                                                ((TextView) dialog.findViewById(R.id.confirm)).setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void callBack(int res) {

                                            }
                                        });
                                break;

                            case FileError:
                                Tools.showDialog(SchoolMenuActivity.this, Tools.style_2, Tools.layout_4, new Tools.ChooserCallback() {
                                    @Override
                                    public void initDialog(Dialog dialog) {
                                        ((TextView) dialog.findViewById(R.id.hint)).setText("文件读写错误，您的手机空间不足或者权限不足");
                                        ((TextView) dialog.findViewById(R.id.cancel)).setText("关闭");
                                        ((TextView) dialog.findViewById(R.id.confirm)).setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void callBack(int res) {

                                    }
                                });

                                break;

                            case Complete:
                                Tools.showDialog(SchoolMenuActivity.this, Tools.style_2, Tools.layout_4, new Tools.ChooserCallback() {
                                    @Override
                                    public void initDialog(Dialog dialog) {
                                        ((TextView) dialog.findViewById(R.id.hint)).setText("安装有可能会失败,如果已安装,直接打开即可~");
                                        ((TextView) dialog.findViewById(R.id.cancel)).setText("下次打开");
                                        ((TextView) dialog.findViewById(R.id.confirm)).setText("直接打开");
                                    }

                                    @Override
                                    public void callBack(int res) {
                                        if (res == 1) {
                                            isNeedJumpToPlayVideo = true;
                                            // Calling onClick with the camera view replays the
                                            // whole tap path, checkAccount included, so the new
                                            // install is used without the user tapping again.
                                            onClick(iv_shexiangtou);
                                        }
                                    }
                                });

                                break;

                        }
                    }
                });
    }

    /**
     * Sent as the TYPE extra of the playback intent.
     */
    public static final int IS_VIDEO_ONLINE = 1;//是否在线

    /**
     * Intent extra keys must match exactly what the receiving activity reads; the dev_id list is
     * sent under this key.
     */
    public static final String channelNameListKey = "com.lechange.demo.business.channelNameListKey";



    /**
     * 需要缴费弹出框
     */
    private void isShopVIP() {
        // The dialog uses the shared dialog layout and sets its title, button labels and centered
        // hint text in code.
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        mDialog.setContentView(R.layout.dialog);
        ((TextView) mDialog.findViewById(R.id.title)).setText("温馨提示");
        ((TextView) mDialog.findViewById(R.id.cancel)).setText("取消");
        ((TextView) mDialog.findViewById(R.id.confirm)).setText("续费开通");
        ((TextView) mDialog.findViewById(R.id.hint)).setText("您没有开通视频服务或视频服务已到期");
        ((TextView) mDialog.findViewById(R.id.hint)).setGravity(Gravity.CENTER);
        mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        // Confirm closes the dialog before opening PayActivity, so returning from payment does not
        // show the prompt again.
        mDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                Intent intent = new Intent();
                intent.setClass(SchoolMenuActivity.this, PayActivity.class);
                startActivity(intent);
            }
        });
        // Both flags are set, so neither back nor an outside tap closes the dialog; only its two
        // buttons can dismiss it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }
}
