/*
 * Shows a grid of baby diary entries loaded by RequestUtils.getBabyDiaryList, above three round
 * avatar images for mother, father and baby whose file paths are stored in
 * OperateSharePreferences. Tapping an avatar records which one in request and calls
 * requestCameraAndStorage; showCameraAndStorage opens the photo popup kept in window.
 * onActivityResult routes camera (5001) and gallery (5002) results into a crop (5003). The crop's
 * output path is then saved and shown for the avatar recorded earlier. The add button opens
 * PublishDiary for result, and an OK result reloads the grid. A loading dialog built on the first
 * load is shown while a fetch runs and is dismissed on response or error.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.BabyDiaryAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import net.bravatra.library.entity.BabyDiaryInfo;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.ImageUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝贝日记
 */
public class BabyDiary extends MyBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * These values are stored in request to choose which avatar a finished crop updates;
     * REQUEST_BABY is also the request code used to start PublishDiary, so an OK result under it
     * reloads the list.
     */
    private static final int REQUEST_MOTHER = 1;
    private static final int REQUEST_FATHER = 2;
    private static final int REQUEST_BABY = 3;

    private GridView mListView;
    private BabyDiaryAdapter mAdapter;
    private Entities<BabyDiaryInfo> mData;
    private ImageView img_mother, img_father, img_baby;
    /**
     * Loading dialog created by the first getBabyDiaryList call and reused by later calls;
     * released in onDestroy.
     */
    private Dialog mDialog;
    /**
     * Photo picker popup returned by ImageUtils.takePhotos; it stays null until
     * showCameraAndStorage runs, and is dismissed after a crop result.
     */
    private PopupWindow window;
    /**
     * Holds the avatar tapped most recently, so it still says which image to update when the crop
     * result arrives in a later callback.
     */
    private int request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.fragment_baby_diary);
        TAG = "宝贝日记界面";
        initHead();
        initView();

        getBabyDiaryList();

    }

    private void initHead() {
        setTitle("宝贝日记");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonTextColor(getResources().getColor(R.color.white));
        setRightButtonText("添加");
        setRightButtonOnClickListener(this);
    }

    private void initView() {
        img_mother = (ImageView) findViewById(R.id.mother);
        img_mother.setOnClickListener(this);

        img_father = (ImageView) findViewById(R.id.father);
        img_father.setOnClickListener(this);

        img_baby = (ImageView) findViewById(R.id.baby);
        img_baby.setOnClickListener(this);

        // Sets each avatar straight from its stored path first; the ImageLoader calls below then
        // redraw the same files as circles.
        img_mother.setImageURI(Uri.fromFile(new File(OperateSharePreferences.getInstance().getMotherPhoto())));
        img_father.setImageURI(Uri.fromFile(new File(OperateSharePreferences.getInstance().getFatherPhoto())));
        img_baby.setImageURI(Uri.fromFile(new File(OperateSharePreferences.getInstance().getBabyPhoto())));

        // The radius passed is half the view size in pixels, so each avatar is drawn as a full
        // circle: 47 dp for the mother, 60 dp for the baby and 52 dp for the father, giving radii
        // of 23.5, 30 and 26 dp after conversion.
        DisplayImageOptions options = Utils.getCircleDisplayImageOptions(ContextUtils.convertDpToPx(this, 47) / 2);
        ImageLoader.getInstance().displayImage("file://" + OperateSharePreferences.getInstance().getMotherPhoto(), img_mother, options);

        options = Utils.getCircleDisplayImageOptions(ContextUtils.convertDpToPx(this, 60) / 2);
        ImageLoader.getInstance().displayImage("file://" + OperateSharePreferences.getInstance().getBabyPhoto(), img_baby, options);

        options = Utils.getCircleDisplayImageOptions(ContextUtils.convertDpToPx(this, 52) / 2);
        ImageLoader.getInstance().displayImage("file://" + OperateSharePreferences.getInstance().getFatherPhoto(), img_father, options);

        mListView = (GridView) findViewById(R.id.gridView);
        mListView.setEmptyView(View.inflate(this, R.layout.blank_text, null));
        mData = new Entities<>();
        mAdapter = new BabyDiaryAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void getBabyDiaryList() {
        // Builds the dialog only once and starts its frame animation at creation, so repeated
        // reloads reuse the same running spinner.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.dialog_transparent);
            mDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) mDialog.findViewById(R.id.load);
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }
        RequestUtils.getBabyDiaryList(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
                // Shows the dialog only if it is not already visible, so overlapping loads do not
                // call show twice.
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String object) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                JSONObject json;
                try {
                    json = new JSONObject(object);
                    // 判断是否请求成功
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        // The list is not paged: each successful load replaces the whole grid with
                        // the server's current data.
                        mData.clear();
                        mData.addAll(JSON.parseObject(json.optString("data"), new TypeReference<ArrayList<BabyDiaryInfo>>() {
                        }));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DiaryDetails.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Grid positions map directly to mData indices; the whole entry is passed to DiaryDetails
        // rather than just an id.
        intent.putExtra("info", mData.get(position));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any result other than RESULT_OK is ignored, including a cancelled camera, gallery or
        // crop screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BABY:
                    getBabyDiaryList();
                    break;
                // 拍照返回
                case 5001:
                    Log.println("开始拍照");
                    {
                        // The camera result carries no data here; the image URI comes from the
                        // static imageUriFromCamera, and the crop result comes back under 5003.
                        if (ImageUtils.imageUriFromCamera != null) {
                            ImageUtils.cropImage(BabyDiary.this, ImageUtils.imageUriFromCamera, 5003);
                        }
                    }
                    break;
                // 图库返回
                case 5002:
                    Log.println("开始图库");
                    // The gallery returns the chosen image's URI in the result intent; a missing
                    // URI skips the crop step.
                    if (data != null && data.getData() != null) {
                        ImageUtils.cropImage(BabyDiary.this, data.getData(), 5003);
                    }
                    break;
                // 裁剪返回
                case 5003:
                    Log.println("开始裁剪");
                    if (ImageUtils.cropImageUri != null) {
                        String photoPath;
                        if (!"file://".equals(ImageUtils.cropImageUri.getScheme())) {
                            photoPath = ImageUtils.getRealPathFromURI(ImageUtils.cropImageUri, this);
                        } else {
                            photoPath = ImageUtils.cropImageUri.toString();
                        }
                        File photoPathFile = new File(photoPath);
                        // The path is saved only if the file exists; otherwise a retry toast is
                        // shown and the stored avatar is left unchanged.
                        if (photoPathFile.exists()) {
                            switch (request) {
                                case REQUEST_MOTHER:
                                    OperateSharePreferences.getInstance().setMotherPhoto(photoPath);
                                    DisplayImageOptions options = Utils.getCircleDisplayImageOptions(ContextUtils.convertDpToPx(this, 47) / 2);
                                    ImageLoader.getInstance().displayImage("file://" + OperateSharePreferences.getInstance().getMotherPhoto(), img_mother, options);
                                    break;
                                case REQUEST_FATHER:
                                    OperateSharePreferences.getInstance().setFatherPhoto(photoPath);
                                    img_father.setImageURI(Uri.fromFile(photoPathFile));
                                    options = Utils.getCircleDisplayImageOptions(ContextUtils.convertDpToPx(this, 52) / 2);
                                    ImageLoader.getInstance().displayImage("file://" + OperateSharePreferences.getInstance().getFatherPhoto(), img_father, options);
                                    break;
                                case REQUEST_BABY:
                                    OperateSharePreferences.getInstance().setBabyPhoto(photoPath);
                                    img_baby.setImageURI(Uri.fromFile(photoPathFile));
                                    options = Utils.getCircleDisplayImageOptions(ContextUtils.convertDpToPx(this, 60) / 2);
                                    ImageLoader.getInstance().displayImage("file://" + OperateSharePreferences.getInstance().getBabyPhoto(), img_baby, options);
                                    break;

                            }
                        } else {
                            Toaster.toaster("上传失败，请重新上传");
                        }
                        // Closes the photo popup once a crop result has been handled, whether or
                        // not the file was found; this relies on showCameraAndStorage having set
                        // window earlier in the same flow.
                        window.dismiss();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each avatar view sets request to its own constant before the permission request, so the
        // later crop result knows which image to replace.
        int id = v.getId();
        if (id == R.id.mother) {
            request = REQUEST_MOTHER;
            requestCameraAndStorage();
        } else if (id == R.id.baby) {
            request = REQUEST_BABY;
            requestCameraAndStorage();
        } else if (id == R.id.father) {
            request = REQUEST_FATHER;
            requestCameraAndStorage();
        } else if (id == R.id.right) {
            Intent intent = new Intent(this, PublishDiary.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Started for result under REQUEST_BABY so that returning with RESULT_OK reloads the
            // diary list.
            startActivityForResult(intent, REQUEST_BABY);
        }
    }

    @Override
    public void showCameraAndStorage() {
        // Opens the camera/gallery popup anchored to the ll_myphotos view and keeps it so the crop
        // handler can close it.
        window = ImageUtils.takePhotos(BabyDiary.this, findViewById(R.id.ll_myphotos));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks the stored conflict flag each time the screen is resumed; confirm logs out, and
        // cancel only closes the dialog.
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

    @Override
    public void connectionConflict() {
        // Handles a live conflict event by logging with this screen's TAG and showing the same
        // logout dialog.
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- " + TAG);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses this screen's loading dialog if it is still showing when the activity is
        // destroyed, then drops the reference so a later getBabyDiaryList call would build a new
        // one.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

}
