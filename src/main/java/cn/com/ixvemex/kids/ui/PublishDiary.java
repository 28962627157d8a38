/*
 * Screen for composing and publishing a child diary entry: the user picks a date, height, weight
 * and milestone, writes text and attaches photos, then everything is sent in one request. Photos
 * move through a pipeline: the picker result arrives in onActivityResult, a CompressImageThread
 * shrinks the images, its callback posts a message to the handler, and getPhotosUrl shows a
 * thumbnail and uploads the file. Each upload that succeeds appends the returned URL to files, and
 * publish will not send until that list has at least one entry. Height and weight are built digit
 * by digit from three-wheel picker dialogs into fields that publish later reads. The loading and
 * discard dialogs and the compression thread are released in onDestroy.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.bravatra.library.entity.ImageFileInfo;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.thread.CompressImageThread;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.ImageUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;
import net.bravatra.library.view.SharingLayout;
import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;
import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布宝贝日记
 */
public class PublishDiary extends MyBaseActivity implements OnClickListener {

    /**
     * Menu returned by ImageUtils.takePhotosMulti; kept so the result handler can dismiss it once
     * a camera or gallery result comes back.
     */
    private PopupWindow window;
    /**
     * Thumbnail container whose last child always stays last: thumbnails are inserted at
     * getChildCount() - 1, and clearing removes every child except the last.
     */
    private SharingLayout imagesLayer;
    private TextView txt_time, txt_height, txt_weight, txt_milepost;
    private EditText edtTxt_message;

    /**
     * Latest compression thread; replaced on each camera or gallery result and detached and
     * interrupted in onDestroy.
     */
    public CompressImageThread compressImageThread;
    /**
     * Loading dialog created lazily by initDialog and reused by every publish request.
     */
    private Dialog netDialog;

    //DatePickerDialog
    private DatePickerDialog mDatePickerDialog;

    /**
     * Remote URLs of images whose upload succeeded, in the order the responses arrived; joined
     * with '^' when publishing.
     */
    private ArrayList<String> files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_publish_diary);
        // TAG is inherited and labels this screen in log output such as the one in
        // connectionConflict.
        TAG = "发布宝贝日记界面";
        initHead();
        initView();
    }

    /**
     * 初始化头部导航栏
     */
    private void initHead() {
        setTitle(R.string.title_publishdiary);
        // 设置导航栏显示样式
        setLeftButtonVisibility(View.VISIBLE);
        // The right button acts as the publish action and reaches onClick with the id right.
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonText(R.string.publish);
        // 设置导航栏监听，自定义功能
        setRightButtonOnClickListener(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //添加图片
        findViewById(R.id.add_photo).setOnClickListener(this);
        //添加时间
        txt_time = (TextView) findViewById(R.id.timeText);
        //添加身高
        txt_height = (TextView) findViewById(R.id.heightText);
        //添加体重
        txt_weight = (TextView) findViewById(R.id.weightText);
        //添加里程碑
        txt_milepost = (TextView) findViewById(R.id.milepostText);
        //添加日记
        edtTxt_message = (EditText) findViewById(R.id.message);
        //装图片控件
        imagesLayer = (SharingLayout) findViewById(R.id.imageLayer);
        //设置imagesLayer 的Spacing
        imagesLayer.setVerticalSpacing(ContextUtils.convertDpToPx(this, 10));
        //装图片
        files = new ArrayList<>();
    }

    /**
     * 事件监听
     *
     * @param v View 控件
     */
    @Override
    public void onClick(View v) {
        // Any id not listed falls to the default branch, which covers the add-photo button and
        // every uploaded thumbnail, since getPhotosUrl registers this activity as the thumbnail's
        // click listener.
        switch (v.getId()) {
            case R.id.right://发布
                publish();
                break;
            case R.id.time: //添加时间
                // A new date dialog opens on today each time; the chosen date is formatted through
                // mDateSetListener and updateDateDisplay.
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);      // 获取当前年份
                int mMonth = c.get(Calendar.MONTH);     // 获取当前月份
                int mDay = c.get(Calendar.DAY_OF_MONTH);     // 获取当前月份的日期号码
                mDatePickerDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                mDatePickerDialog.setCanceledOnTouchOutside(false);
                mDatePickerDialog.show();
                break;
            case R.id.height://添加身高
                showHeightPicker();
                break;
            case R.id.weight://添加体重
                showWeightPicker();
                break;
            case R.id.milepost:   //添加里程碑
                Intent intent = new Intent(this, Milepost.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 1 is matched in onActivityResult, which reads the "milepost" extra
                // into txt_milepost.
                startActivityForResult(intent, 1);
                break;
            default://添加图片
                // The keyboard is hidden first so it does not cover the photo menu.
                ContextUtils.hideInputMethod(this, findViewById(R.id.message));
                window = ImageUtils.takePhotosMulti(this, findViewById(R.id.ll_myphotos));
                break;
        }
    }

    /**
     * Writes the chosen date as yyyy-MM-dd text; publish later parses that same text back into
     * milliseconds.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String date = updateDateDisplay(year, monthOfYear, dayOfMonth);
            txt_time.setText("" + date);
        }
    };

    /**
     * Height in centimetres, recomputed by updateHeight from the three digit fields below and sent
     * as is by publish.
     */
    int height;
    /**
     * Hundreds digit of the height, 0 to 9, set by the first wheel of the height dialog.
     */
    int int_bai;// 三位数最高值
    /**
     * Tens digit of the height, 0 to 9, set by the second wheel.
     */
    int int_shi;// 两位数最高值
    /**
     * Ones digit of the height, 0 to 9, set by the third wheel.
     */
    int int_ge; // 一位数最高值

    /**
     * 添加体重
     */
    double weight;
    /**
     * Tens digit of the weight, set by the wheel with view id bai; the resulting kilograms are
     * kept in weight just above.
     */
    int weight_shi;//十位

    /**
     * Ones digit of the weight, set by the wheel with view id shi.
     */
    int weight_ge; //个位

    /**
     * Set by the wheel with view id ge.
     */
    int weight_decimal;//小数点后一位 0-9


    /**
     * 添加体重
     */
    private void showWeightPicker() {

        // The weight dialog reuses the picker layout and only relabels its unit; its three wheels
        // map, left to right, to tens, ones and tenths of a kilogram.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_picker);
        TextView txt_unit = (TextView) dialog.findViewById(R.id.unit);
        txt_unit.setText("体重（KG）：");

        final TextView text = (TextView) dialog.findViewById(R.id.value);

        final NumberPicker int_bai = (NumberPicker) dialog.findViewById(R.id.bai);
        // Holding a wheel steps it every 200 ms.
        int_bai.setOnLongPressUpdateInterval(200);
        int_bai.setMaxValue(9);
        int_bai.setMinValue(0);
        int_bai.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Each wheel stores its digit and redraws both the dialog text and the form row,
                // so the value is applied live and confirm only has to close the dialog.
                weight_shi = newVal;
                updateWeight(text);
            }
        });

        final NumberPicker int_shi = (NumberPicker) dialog.findViewById(R.id.shi);
        int_shi.setOnLongPressUpdateInterval(200);
        int_shi.setMaxValue(9);
        int_shi.setMinValue(0);
        int_shi.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                weight_ge = newVal;
                updateWeight(text);
            }
        });

        final NumberPicker int_ge = (NumberPicker) dialog.findViewById(R.id.ge);
        int_ge.setOnLongPressUpdateInterval(200);
        int_ge.setMaxValue(9);
        int_ge.setMinValue(0);
        int_ge.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                weight_decimal = newVal;
                updateWeight(text);
            }
        });

        // Confirm only dismisses; the value was already stored by the change listeners.
        dialog.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Combines the three weight digits; e.g. wheels 2, 5, 3 give 2 * 10 + 5 + 3 * 0.1, shown as
     * "25.3KG" after one-decimal formatting.
     */
    private void updateWeight(TextView textView) {
        weight = weight_shi * 10 + weight_ge + weight_decimal * 0.1;
        textView.setText(Utils.getDecimalFormat("0.0").format(weight) + "KG");
        txt_weight.setText(Utils.getDecimalFormat("0.0").format(weight) + "KG");
    }

    /**
     * 添加身高
     */
    private void showHeightPicker() {

        // Each call builds a new dialog, while the digit fields keep their values from earlier
        // openings in this activity.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_picker);
        final TextView text = (TextView) dialog.findViewById(R.id.value);

        // The local picker has the same name as the digit field, so the listener writes the digit
        // through PublishDiary.this.
        final NumberPicker int_bai = (NumberPicker) dialog.findViewById(R.id.bai);
        int_bai.setOnLongPressUpdateInterval(200);
        int_bai.setMaxValue(9);
        int_bai.setMinValue(0);
        int_bai.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                PublishDiary.this.int_bai = newVal;
                updateHeight(text);
            }
        });

        final NumberPicker int_shi = (NumberPicker) dialog.findViewById(R.id.shi);
        int_shi.setOnLongPressUpdateInterval(200);
        int_shi.setMaxValue(9);
        int_shi.setMinValue(0);
        int_shi.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                PublishDiary.this.int_shi = newVal;
                updateHeight(text);
            }
        });

        final NumberPicker int_ge = (NumberPicker) dialog.findViewById(R.id.ge);
        int_ge.setOnLongPressUpdateInterval(200);
        int_ge.setMaxValue(9);
        int_ge.setMinValue(0);
        int_ge.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                PublishDiary.this.int_ge = newVal;
                updateHeight(text);
            }
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Example: digits 1, 0, 5 give 1 * 100 + 0 * 10 + 5 = 105, shown as "105CM" in both the dialog
     * and the form row.
     */
    private void updateHeight(TextView text) {
        height = int_bai * 100 + int_shi * 10 + int_ge;
        text.setText(height + "CM");
        txt_height.setText(height + "CM");
    }

    /**
     * 时间选择器
     */
    private String updateDateDisplay(int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based as from Calendar, so 1 is added and values below 9 get a
        // leading zero: 8 gives "09", 9 gives "10". The day is one-based and padded below 10, so 5
        // gives "05".
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-");
        if (monthOfYear < 9) {
            sb.append(String.format("0%d", (monthOfYear + 1))).append("-");
        } else {
            sb.append((monthOfYear + 1)).append("-");
        }
        if (dayOfMonth < 10) {
            sb.append(String.format("0%d", (dayOfMonth)));
        } else {
            sb.append((dayOfMonth));
        }
        return sb.toString();
    }

    /**
     * 发布宝贝日记
     */
    private void publish() {

        // The locals txt_height, txt_weight and txt_time shadow the view fields of the same names
        // and hold their trimmed text.
        String message = "" + edtTxt_message.getText().toString().trim();
        String milepost = "" + txt_milepost.getText().toString().trim();
        String txt_height = "" + this.txt_height.getText().toString().trim();
        String txt_weight = "" + this.txt_weight.getText().toString().trim();
        String txt_time = "" + this.txt_time.getText().toString().trim();

        // At least one uploaded image is required; files holds only URLs whose upload succeeded,
        // so a thumbnail still uploading does not count.
        if (files.size() == 0) {
            //添加图片
            net.bravatra.library.utils.Toaster.toaster(PublishDiary.this, "请添加图片");
            return;
        } else {
            // An empty message or milestone is sent as a single space rather than an empty string.
            if (message.equals("")) {
                message = " ";
            }
            if (milepost.equals("")) {
                milepost = " ";
            }
            // "yyyy-MM-dd"时间转换
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // If the time text does not parse as yyyy-MM-dd, the exception is only printed and
            // dateline is sent as 0; otherwise it holds the milliseconds of that day's start in
            // the default time zone.
            long dateline = 0;
            try {
                Date date = formatter.parse(txt_time);
                dateline = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // URLs are joined by '^' and the trailing separator is removed; e.g. two URLs a and b
            // give "a^b".
            StringBuffer sb = new StringBuffer();
            for (String s : files) {
                sb.append(s).append("^");
            }
            if (sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);
            net.bravatra.library.utils.Log.i("宝贝日记   " + milepost + "   " + message + "   " + height + "   " + weight + "   " + dateline + "   "
                    + sb.toString(), "");
            // Must run before the request so that onPreExecute finds a non-null loading dialog to
            // show.
            initDialog();
            // Height and weight are sent from the fields, not from the displayed text; weight is
            // the raw double turned into text, not the one-decimal display form.
            RequestUtils.publishDiary(this, new StringRequestListener(this) {
                @Override
                public void onPreExecute() {
                    //显示loading
                    if (netDialog != null && !netDialog.isShowing()) {
                        netDialog.show();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    //隐藏loading
                    if (netDialog != null && netDialog.isShowing()) {
                        netDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String object) {
                    //隐藏loading
                    if (netDialog != null && netDialog.isShowing()) {
                        netDialog.dismiss();
                    }
                    JSONObject json;
                    try {
                        json = new JSONObject(object);
                        // Only status.succeed equal to 1 counts as success: the screen returns
                        // RESULT_OK to its caller and closes. Otherwise the server's error_desc is
                        // shown and the form stays for another try.
                        int succeed = json.optJSONObject("status").optInt("succeed", 0);
                        if (succeed == 1) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            net.bravatra.library.utils.Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON lands here and is reported to the user as
                        // content with special characters.
                        e.printStackTrace();
                        Toaster.toaster("发表内容含特殊字符！");
                    }
                }
            }, milepost, message, height + "", weight + "", dateline + "", sb.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored.
        if (resultCode == RESULT_OK) {
            String url;
            switch (requestCode) {
                // Camera result: one image is compressed and appended to whatever is already
                // attached, without clearing.
                case 5001: //开始拍照
                    Log.println("开始拍照");
                    if (ImageUtils.imageUriFromCamera != null) {
                        Log.i("拍照" + ImageUtils.imageUriFromCamera);
                        // The path is read from the static URI on ImageUtils, filled when the
                        // camera was launched from the photo menu.
                        compressImageThread = new CompressImageThread(ImageUtils.imageUriFromCamera.getPath());
                        compressImageThread.setLisener(threadLisener);
                        compressImageThread.start();
                        //隐藏PopupWindow菜单
                        if (window != null) {
                            window.dismiss();
                        }
                    }
                    break;
                // Gallery result: the selection replaces the current images, so every thumbnail
                // before the last child and every stored URL are removed before the list in the
                // "data" extra is compressed.
                case 5004: //开始图库
                    Log.println("开始图库");
                    if (data != null) {
                        ArrayList<String> pathes = data.getStringArrayListExtra("data");
                        if (pathes != null) {
                            //清空原来的图片
                            imagesLayer.removeViews(0, imagesLayer.getChildCount() - 1);
                            files.clear();
                            //compressImageThread处理多张图片
                            compressImageThread = new CompressImageThread(pathes);
                            compressImageThread.setLisener(threadLisener);
                            compressImageThread.start();
                            //隐藏PopupWindow菜单
                            if (window != null) {
                                window.dismiss();
                            }
                        }
                    }
                    break;
                case 1://添加里程碑标题
                    // The milestone title comes back in the "milepost" extra of the Milepost
                    // screen's result.
                    url = data.getStringExtra("milepost");
                    txt_milepost.setText(url);
                    break;
            }
        }
    }

    /**
     * 压缩图片完毕后处理
     */
    private CompressImageThread.OnCompreassImageLisener threadLisener = new CompressImageThread.OnCompreassImageLisener() {

        // Posts to the handler instead of touching views here, so the thumbnail and upload start
        // on the handler's thread; what = 1 is the only code the handler acts on.
        @Override
        public void compreassComplete(ImageFileInfo imageFileInfo) {
            Message message = new Message();
            message.what = 1;
            message.obj = imageFileInfo;
            handler.sendMessage(message);
        }
    };

    /**
     * 处理压缩完成的图片
     */
    Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the activity, so
        // handleMessage runs on the main thread where views may be changed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 获取压缩后的图片路径
                    ImageFileInfo imageInfo = (ImageFileInfo) msg.obj;
                    // A compressed file that no longer exists is reported as a failed upload and
                    // skipped.
                    if (!imageInfo.getImageFile().exists()) {
                        Toaster.toaster("上传失败，请重新上传");
                        break;
                    }
                    getPhotosUrl(imageInfo);
                    break;
            }
        }
    };

    /**
     * Shows the image at once as a thumbnail with a progress bar and placeholder, then uploads the
     * file; only a successful response adds its URL to files and makes the thumbnail open the
     * photo menu when tapped.
     */
    public void getPhotosUrl(final ImageFileInfo fileInfo) {

        //图片视图
        final View view = LayoutInflater.from(PublishDiary.this).inflate(R.layout.thumbnail, imagesLayer, false);
        //进度条
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        //默认图
        final ImageView thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
        thumbnail.setVisibility(View.VISIBLE);
        thumbnail.setBackgroundColor(getResources().getColor(R.color.thumbnail_bg_white));
        //设置图像BACKGROUND
        ImageView bgImage = (ImageView) view.findViewById(R.id.bgImage);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage("file://" + fileInfo.getImagePath(), bgImage);
        // Inserted just before the last child so that child stays at the end.
        imagesLayer.addView(view, imagesLayer.getChildCount() - 1);

        RequestUtils.uploadImgForPublish(PublishDiary.this, new StringRequestListener(PublishDiary.this) {
            @Override
            public void onPreExecute() {
                //显示进度条
                progressBar.setVisibility(View.VISIBLE);
            }

            // On error and on cancel the compressed copy is deleted and the thumbnail is left as
            // it is.
            @Override
            public void onError(int errorCode, String message) {
                //删除缓存文件
                deleteFile(fileInfo);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                //删除缓存文件
                deleteFile(fileInfo);
            }

            @Override
            public void onResponse(String object) {
                //删除缓存文件
                deleteFile(fileInfo);
                JSONObject json;
                try {
                    json = new JSONObject(object);
                    int succeed = json.optJSONObject("status").optInt("succeed", 0);
                    if (succeed == 1) {
                        // The url under data is the remote address that publish later sends.
                        String path = json.optJSONObject("data").optString("url");
                        files.add(path);
                        view.setOnClickListener(PublishDiary.this);
                        progressBar.setVisibility(View.GONE);
                        thumbnail.setVisibility(View.GONE);
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toaster.toaster("上传失败，请重新上传");
                }
            }
        }, fileInfo.getImageFile());

    }

    /* 自定义对话框 */
    @Override
    public void onBackPressed() {
        // mDialog is a base-class field, also cleared in onDestroy if still open.
        mDialog = new Dialog(this, R.style.dialog);
        mDialog.setContentView(R.layout.dialog);

        TextView content = (TextView) mDialog.findViewById(R.id.hint);
        content.setText("是否确定放弃发布？");
        // Cancel closes and clears the dialog so editing can go on; confirm closes the screen
        // without publishing.
        mDialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
        mDialog.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Neither an outside touch nor back closes this dialog, so only its two buttons decide;
        // since super.onBackPressed is never called, back alone never leaves the screen.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void initDialog() {
        // Built once and reused; the loading frame animation is started when the dialog is
        // created.
        if (netDialog == null) {
            netDialog = new Dialog(this, R.style.dialog_transparent);
            netDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) netDialog.findViewById(R.id.load);
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }
    }

    /**
     * 清除图片的缓存
     */
    private boolean deleteFile(ImageFileInfo fileInfo) {
        // Only compressed copies are deleted, never the user's original file; returns true only
        // when a delete was attempted and succeeded.
        boolean flag = false;
        // 判断不是原图
        if (fileInfo.getIsCompress() && fileInfo.getImageFile().exists()) {
            flag = fileInfo.getImageFile().delete();
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed so no window outlives the activity.
        super.onDestroy();
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        if (netDialog != null) {
            if (netDialog.isShowing()) {
                netDialog.dismiss();
            }
            netDialog = null;
        }
        // The listener field is nulled and handed to the thread so a compression finishing later
        // posts nothing to the handler; the thread is then interrupted if still running.
        if (compressImageThread != null) {
            threadLisener = null;
            compressImageThread.setLisener(threadLisener);
            if (compressImageThread.isAlive()) {
                compressImageThread.interrupt();
            }
            compressImageThread = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored flag marks that the account was logged in elsewhere while this screen was away;
        // confirming the dialog logs out through LoginHttp's HXlogout, and cancel does nothing.
        if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
            DialogUtils.connectionConflictDialog(PublishDiary.this, new DialogUtils.OnDialogClickListener() {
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

    /**
     * 账号被挤下下
     */
    @Override
    public void connectionConflict() {
        // Called when the account is logged in on another device; shows the same conflict dialog
        // as onResume after the base class has handled the event.
        super.connectionConflict();
        net.bravatra.library.utils.Log.i("账号再其他设备登录 --- " + TAG);
        DialogUtils.connectionConflictDialog(PublishDiary.this, new DialogUtils.OnDialogClickListener() {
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
