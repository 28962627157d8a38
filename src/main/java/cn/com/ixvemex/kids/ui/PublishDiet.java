/*
 * Lets the user write a daily menu, attach photos, choose classes and post them. Photos arrive
 * from the camera, a crop result or a gallery list. Camera and gallery photos go through a
 * CompressImageThread whose callback posts to handler. getPhotosUrl then shows a thumbnail in
 * imagesLayer, uploads the file and appends the returned URL to files. The title bar's right
 * button checks the text and files, then opens SelectClass for a result. publish() joins the class
 * IDs and URLs with "^" and sends them with the text. A LocationService runs from onCreate until
 * onDestroy, which also detaches the compression listener.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.bravatra.library.entity.ImageFileInfo;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.service.LocationService;
import net.bravatra.library.thread.CompressImageThread;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.ImageUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;
import net.bravatra.library.view.SharingLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布饮食
 */
public class PublishDiet extends MyBaseActivity implements View.OnClickListener {
    /**
     * Request code for SelectClass; onActivityResult matches it and passes the chosen class IDs to
     * publish().
     */
    public static final int PUBLISH_DIET_DELECT_CLASS = 201;

    private EditText edtTxt_message;
    /**
     * Current compression worker, replaced on every camera or gallery result; the gallery branch
     * detaches the old worker's listener first, and onDestroy detaches and interrupts it.
     */
    public CompressImageThread compressImageThread;

    /**
     * Loading dialog built once by initDialog and reused by every publish attempt: shown in
     * onPreExecute, dismissed on response or error.
     */
    private Dialog netDialog;

    //布局中的图片容器
    private SharingLayout imagesLayer;

    //记录所有上传的图片
    private ArrayList<String> files;

    /**
     * Kept so onDestroy can stop the same LocationService that initLocation started.
     */
    private Intent service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_publish_diet);
        TAG = "发布每日食谱界面";
        initHead();
        initView();
        initLocation();
    }

    /**
     * 初始化头部
     */
    private void initHead() {
        setTitle(R.string.title_publishdiet);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonText(R.string.publish);

        // Right-button clicks reach onClick with id R.id.right and lead to selectClass.
        setRightButtonOnClickListener(this);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        service = new Intent(this, LocationService.class);
        startService(service);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // add_photo and every successfully uploaded thumbnail share this listener; any id other
        // than R.id.right falls into onClick's default branch and opens the photo picker.
        findViewById(R.id.add_photo).setOnClickListener(this);
        edtTxt_message = (EditText) findViewById(R.id.message);
        imagesLayer = (SharingLayout) findViewById(R.id.imageLayer);
        imagesLayer.setVerticalSpacing(ContextUtils.convertDpToPx(this, 10));
        //上传图片
        files = new ArrayList<String>();
    }

    @Override
    public void onClick(View v) {
        // R.id.right publishes; every other id, including thumbnails, opens the picker and hides
        // the keyboard of the message field.
        switch (v.getId()) {
            case R.id.right:
                //发布
                selectClass();
                break;
            default:
                //获取照片
                requestCameraAndStorage();
                ContextUtils.hideInputMethod(this, findViewById(R.id.message));
                break;
        }
    }

    /**
     * Picker popup from takePhotosMulti; held so the camera, crop and gallery result branches can
     * dismiss it once a result comes back.
     */
    private PopupWindow window;

    @Override
    public void showCameraAndStorage() {
        //打开界面选择开始拍照，本地图库和取消
        window = ImageUtils.takePhotosMulti(this, findViewById(R.id.ll_myphotos));
    }

    /**
     * 选择要发送的班级
     */
    private void selectClass() {
        // Only the exact empty string is rejected, so whitespace-only text passes; at least one
        // finished upload in files is also required.
        String message = edtTxt_message.getText().toString();
        boolean isEmpty = message.equals("");
        if (files.size() == 0 | isEmpty) {
            Toaster.toaster(this, "食谱和图片不能为空");
            return;
        }
        //用于记录要发送的班级
        Intent intent = new Intent();
        intent.setClass(this, SelectClass.class);
        // The chosen classes come back through onActivityResult under PUBLISH_DIET_DELECT_CLASS.
        startActivityForResult(intent, PUBLISH_DIET_DELECT_CLASS);
    }

    /**
     * Joins class IDs and uploaded URLs with "^", e.g. IDs [3, 7] give "3^7", then posts them with
     * the text, "1", the stored location address (null becomes "null" through + "") and an empty
     * string.
     */
    private void publish(ArrayList<String> classIdList) {
        //班级ID字符串
        StringBuffer classIds = new StringBuffer();
        for (String classId : classIdList) {
            //拼装数据,恶心
            classIds.append(classId).append("^");
        }
        // Drops the trailing "^" left by the loop; the length check keeps an empty list as ""
        // instead of failing on deleteCharAt(-1).
        if (classIds.length() > 0) classIds.deleteCharAt(classIds.length() - 1);
        //发表内容
        String content = edtTxt_message.getText().toString();

        StringBuffer urls = new StringBuffer();
        for (String url : files) {
            urls.append(url).append("^");
        }
        if (urls.length() > 0) urls.deleteCharAt(urls.length() - 1);

        // Creates the dialog before the request so onPreExecute has one to show.
        initDialog();
        RequestUtils.publishDietNew(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
                if (netDialog != null && !netDialog.isShowing()) netDialog.show();
            }

            @Override
            public void onError(int errorCode, String error) {
                if (netDialog != null && netDialog.isShowing()) netDialog.dismiss();
            }

            @Override
            public void onResponse(String object) {
                if (netDialog != null && netDialog.isShowing()) netDialog.dismiss();
                try {
                    JSONObject jo = new JSONObject(object);
                    JSONObject jo_status = jo.optJSONObject("status");
                    // Only status.succeed == 1 counts as success: the caller gets RESULT_OK and
                    // the screen closes; otherwise the server's error_desc is shown and the user
                    // can retry.
                    if (jo_status.optInt("succeed", 0) == 1) {
                        //发表成功
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Toaster.toaster(jo_status.optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON is reported to the user as content with
                    // special characters.
                    e.printStackTrace();
                    Toaster.toaster("发表内容含特殊字符！");
                }

            }
        }, content, "1", classIds.toString(), urls.toString(), OperateSharePreferences.getInstance().getUserLocationAddress() + "", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other code, such as a cancelled picker or camera, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PUBLISH_DIET_DELECT_CLASS:
                    if (data != null) {
                        final ArrayList<String> classIdList = data.getStringArrayListExtra("selectGroupId");
                        publish(classIdList);
                    }
                    break;
                // Camera result: compresses the shot on a new thread that reports through
                // threadLisener and handler. Unlike the gallery branch, earlier thumbnails and
                // URLs are kept, so a camera photo adds to the selection.
                case 5001:
                    Log.println("开始拍照");
                    if (ImageUtils.imageUriFromCamera != null) {
                        Log.i("拍照" + ImageUtils.imageUriFromCamera);
                        //开启压缩
                        compressImageThread = new CompressImageThread(ImageUtils.imageUriFromCamera.getPath());
                        compressImageThread.setLisener(threadLisener);
                        compressImageThread.start();
                        if (window != null) window.dismiss();
                    }
                    break;

                // Crop result: turns the URI into a path, wraps it with Utils.getimage and uploads
                // it directly without the compression thread, provided the file exists.
                case 5003:
                    //开始裁剪
                    Log.println("开始裁剪");
                    if (ImageUtils.cropImageUri != null) {
                        String cropPath;
                        if (!"file://".equals(ImageUtils.cropImageUri.getScheme())) {
                            cropPath = ImageUtils.getRealPathFromURI(ImageUtils.cropImageUri, this);
                        } else {
                            cropPath = ImageUtils.cropImageUri.toString();
                        }
                        ImageFileInfo finfo = Utils.getimage(cropPath);
                        if (finfo.getImageFile().exists()) {
                            getPhotosUrl(finfo);
                        } else {
                            Toaster.toaster("上传失败，请重新上传");
                        }
                        //关闭选择popupwindow
                        if (window != null) window.dismiss();
                    }

                    break;
                // Gallery result replaces the whole selection rather than adding to it.
                case 5004:
                    Log.println("开始图库");
                    //从本地图库获取
                    if (data != null) {
                        ArrayList<String> pathList = data.getStringArrayListExtra("data");
                        if (pathList == null) return;
                        // Removes every thumbnail but keeps the last child, the slot that
                        // getPhotosUrl always inserts before. Uploads still in flight for removed
                        // thumbnails are then dropped by the getParent check in onResponse.
                        imagesLayer.removeViews(0, imagesLayer.getChildCount() - 1);
                        files.clear();
                        // Detaches the old worker and drops its queued message 1 so images from an
                        // earlier pick are not uploaded into the new selection.
                        if (compressImageThread != null) compressImageThread.setLisener(null);
                        handler.removeMessages(1);
                        //开启压缩
                        compressImageThread = new CompressImageThread(pathList);
                        compressImageThread.setLisener(threadLisener);
                        compressImageThread.start();
                        if (window != null) window.dismiss();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 显示缩略图并上传图片，成功后记录返回的url
     */
    public void getPhotosUrl(final ImageFileInfo finfo) {
        final View view = LayoutInflater.from(this).inflate(R.layout.thumbnail, imagesLayer, false);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        final ImageView iv_thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
        iv_thumbnail.setVisibility(View.VISIBLE);
        iv_thumbnail.setBackgroundColor(getResources().getColor(R.color.thumbnail_bg_white));
        ImageView bgImage = (ImageView) view.findViewById(R.id.bgImage);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage("file://" + finfo.getImagePath(), bgImage);
        // Inserting at childCount - 1 keeps the last child at the end: children [A, last] have
        // count 2, so the new view lands at index 1, giving [A, new, last].
        imagesLayer.addView(view, imagesLayer.getChildCount() - 1);
        RequestUtils.uploadImgForPublish(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String url) {
                // Deletes the temporary file before the parent check so it is removed even when
                // the thumbnail has been discarded.
                deleteFile(finfo);
                // A thumbnail removed by a later gallery pick has no parent; its URL is not
                // recorded, so files matches only the thumbnails on screen.
                if (view.getParent() == null) return;
                try {
                    JSONObject jo = new JSONObject(url);
                    JSONObject statis = jo.optJSONObject("status");
                    if (statis.optInt("succeed", 0) == 1) {
                        JSONObject data = jo.optJSONObject("data");
                        String path = data.optString("url");
                        files.add(path);
                        view.setOnClickListener(PublishDiet.this);
                        progressBar.setVisibility(View.GONE);
                        iv_thumbnail.setVisibility(View.GONE);
                    } else {
                        // The server refused the upload, so no URL is recorded and publish cannot
                        // include this image.
                        Toaster.toaster(statis.optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toaster.toaster("上传失败，请重新上传");
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                // Errors and cancellations also remove the local compressed file, after the base
                // listener's handling.
                deleteFile(finfo);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                deleteFile(finfo);
            }
        }, finfo.getImageFile());
    }

    /**
     * 删除本地压缩的图片
     *
     * @param finfo
     * @return
     */
    private boolean deleteFile(ImageFileInfo finfo) {
        if (finfo.getIsCompress() && finfo.getImageFile().exists()) {
            return finfo.getImageFile().delete();
        }
        return false;
    }

    /**
     * 压缩回调
     */
    private CompressImageThread.OnCompreassImageLisener threadLisener = new CompressImageThread.OnCompreassImageLisener() {
        @Override
        public void compreassComplete(ImageFileInfo info) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = info;
            handler.sendMessage(msg);
        }
    };

    /**
     * 压缩完成之后的回调处理
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://压缩图片完成，上传图片获取链接
                    ImageFileInfo finfo = (ImageFileInfo) msg.obj;
                    // The compressed file may be missing, in which case the user is asked to
                    // upload again.
                    if (finfo.getImageFile().exists()) {
                        getPhotosUrl(finfo);
                    } else {
                        Toaster.toaster("上传失败，请重新上传");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (service != null) {
            stopService(service);
        }
        super.onDestroy();
        if (mDialog != null) {
            if (mDialog.isShowing()) mDialog.dismiss();
            mDialog = null;
        }
        if (netDialog != null) {
            if (netDialog.isShowing()) netDialog.dismiss();
            netDialog = null;
        }
        // Nulls the listener and sets it on the worker so a compression that finishes later posts
        // nothing to this destroyed activity; a running worker is also interrupted.
        if (compressImageThread != null) {
            threadLisener = null;
            compressImageThread.setLisener(threadLisener);
            if (compressImageThread.isAlive()) {
                compressImageThread.interrupt();
            }
            compressImageThread = null;
        }

    }

    /**
     * Builds the loading dialog only once and starts its frame animation at creation, so later
     * publish attempts reuse the same animated dialog.
     */
    public void initDialog() {
        if (netDialog == null) {
            netDialog = new Dialog(this, R.style.dialog_transparent);
            netDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) netDialog.findViewById(R.id.load);
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }
    }

    @Override
    public void onBackPressed() {
        mDialog = new Dialog(this, R.style.dialog);
        mDialog.setContentView(R.layout.dialog);
        TextView hint = (TextView) mDialog.findViewById(R.id.hint);
        hint.setText("是否确定放弃发布？");
        mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
        mDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
