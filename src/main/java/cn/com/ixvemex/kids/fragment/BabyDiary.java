/*
 * Shows the class diary list in a grid and lets the user pick round avatar photos for mother,
 * father and baby. getBabyDiaryList loads the diaries behind a loading dialog and refills mData in
 * place for the adapter. Tapping an avatar records which one in request and opens a photo picker
 * popup. The camera or gallery result then goes through a crop step, and the cropped path is saved
 * to preferences and drawn as a circle. request is saved with the instance state, so the crop
 * result can still find its avatar after the fragment is recreated.
 */
package cn.com.ixvemex.kids.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.BabyDiaryAdapter;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.ui.DiaryDetails;
import cn.com.ixvemex.kids.ui.PublishDiary;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import net.bravatra.library.entity.BabyDiaryInfo;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.ImageUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyDiary extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {


    /**
     * Values for request that mark which avatar the current photo flow is for. They are not passed
     * as activity request codes.
     */
    private static final int REQUEST_MOTHER = 1;
    private static final int REQUEST_FATHER = 2;
    private static final int REQUEST_BABY = 3;

    View mContainer;

    private Entities<BabyDiaryInfo> mData;
    private GridView mListView;
    private ImageView img_mother;
    private ImageView img_father;
    private ImageView img_baby;
    private BabyDiaryAdapter mAdapter;
    private Dialog mDialog;
    /**
     * Set by onClick before the picker opens and read only when the crop result (5003) arrives.
     */
    private int request;
    private PopupWindow window;

    public BabyDiary() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContainer = inflater.inflate(R.layout.fragment_baby_diary, container, false);
        if (savedInstanceState != null) {
            // Keeps the current value as the default if the bundle has no entry.
            request = savedInstanceState.getInt("request", request);
        }
        img_mother = (ImageView) mContainer.findViewById(R.id.mother);
        img_mother.setOnClickListener(this);
        img_father = (ImageView) mContainer.findViewById(R.id.father);
        img_father.setOnClickListener(this);
        img_baby = (ImageView) mContainer.findViewById(R.id.baby);
        img_baby.setOnClickListener(this);
        // Each saved path is first loaded directly, then loaded again through ImageLoader with
        // rounded options.
        img_mother.setImageURI(Uri.fromFile(new File(OperateSharePreferences.getInstance().getMotherPhoto())));
        img_father.setImageURI(Uri.fromFile(new File(OperateSharePreferences.getInstance().getFatherPhoto())));
        img_baby.setImageURI(Uri.fromFile(new File(OperateSharePreferences.getInstance().getBabyPhoto())));

        // Each radius is half the avatar's size converted from dp, so the 47dp mother avatar gets
        // a full circle. The father uses 52dp and the baby 60dp, here and in onActivityResult.
        DisplayImageOptions options = Utils.getCircleDisplayImageOptions(ContextUtils.convertDpToPx(getActivity(),47)/2);
        ImageLoader.getInstance().displayImage("file://" + OperateSharePreferences.getInstance().getMotherPhoto(), img_mother, options);

        options = Utils.getCircleDisplayImageOptions(ContextUtils.convertDpToPx(getActivity(),60)/2);
        ImageLoader.getInstance().displayImage("file://" + OperateSharePreferences.getInstance().getBabyPhoto(), img_baby, options);

        options = Utils.getCircleDisplayImageOptions(ContextUtils.convertDpToPx(getActivity(),52)/2);
        ImageLoader.getInstance().displayImage("file://" + OperateSharePreferences.getInstance().getFatherPhoto(), img_father, options);



        mListView = (GridView) mContainer.findViewById(R.id.gridView);
        mListView.setOnItemClickListener(this);
        View mEmptyView = View.inflate(getActivity(), R.layout.blank_text, null);
        mListView.setEmptyView(mEmptyView);
        // mData starts empty and is only cleared and refilled after this, so the adapter keeps
        // working on the same object.
        mData = new Entities<>();
        mAdapter = new BabyDiaryAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);

        getBabyDiaryList();

        return mContainer;
    }

    /**
     * The dialog is built once and reused on later reloads, such as after publishing. Its frame
     * animation is started only when it is first created.
     */
    private void getBabyDiaryList() {
        if (mDialog == null) {
            mDialog = new Dialog(getActivity(), R.style.dialog_transparent);
            mDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) mDialog.findViewById(R.id.load);
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }

        RequestUtils.getBabyDiaryList(getActivity(), new StringRequestListener(getActivity()) {
            @Override
            public void onPreExecute() {
                // Shows the dialog only if it is not already showing, so overlapping calls do not
                // stack it. Both onError and onResponse dismiss it.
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
                try {
                    JSONObject json = new JSONObject(object);
                    // The status is read with org.json, while the data array is parsed with
                    // fastjson into a typed list.
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        mData.clear();
                        // Replaces the list instead of appending, so repeated loads never
                        // duplicate entries.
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
        Intent intent = new Intent(getActivity(), DiaryDetails.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Grid positions map straight to mData indices, since the grid has no header rows.
        intent.putExtra("info", mData.get(position));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, which leaves request and the popup unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 3 is the publish screen started from onClick. On success the diary
                // list is reloaded.
                case 3:// 发布日记返回时
                    getBabyDiaryList();
                    break;
                case 5001:// 当选择拍照时调用
                    Log.println("开始拍照");
                    // The camera result carries no data, so the capture URI is read from
                    // ImageUtils. Both the camera and the gallery results go on to the same crop
                    // request, 5003.
                    if (ImageUtils.imageUriFromCamera != null) {
                        ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera, 5003);
                    }
                    break;

                case 5002:// 当选择从本地获取图片时
                    Log.println("开始图库");
                    // 做非空判断，当我们觉得不满意想重新剪裁的时候便不会报异常，下同
                    if (data != null && data.getData() != null) {
                        ImageUtils.cropImage(this, data.getData(), 5003);
                    }
                    break;

                case 5003:// 调用剪切功能时
                    Log.println("开始裁剪");
                    // The crop output URI is taken from ImageUtils state. A result with no URI
                    // does nothing, and the popup stays open.
                    if (ImageUtils.cropImageUri != null) {
                        String srcPath;
                        if (!"file://".equals(ImageUtils.cropImageUri.getScheme())) {
                            srcPath = ImageUtils.getRealPathFromURI(ImageUtils.cropImageUri, getActivity());
                        } else {
                            srcPath = ImageUtils.cropImageUri.toString();
                        }

                        final File file = new File(srcPath);
                        // The path is saved to preferences only if the file exists, so a missing
                        // crop never replaces the stored avatar.
                        if (file.exists()) {
                            // request, set by the avatar tap, decides which preference and view
                            // get the new photo. The baby case here shares its value with the
                            // publish request code, but the two are used in different ways.
                            switch (request) {
                                case REQUEST_MOTHER:
                                    OperateSharePreferences.getInstance().setMotherPhoto(srcPath);
                                    DisplayImageOptions options = Utils.getCircleDisplayImageOptions(ContextUtils.convertDpToPx(getActivity(),47)/2);
                                    ImageLoader.getInstance().displayImage("file://" + OperateSharePreferences.getInstance().getMotherPhoto(), img_mother, options);
                                    break;
                                case REQUEST_FATHER:
                                    OperateSharePreferences.getInstance().setFatherPhoto(srcPath);
                                    img_father.setImageURI(Uri.fromFile(file));
                                    options = Utils.getCircleDisplayImageOptions(ContextUtils.convertDpToPx(getActivity(),52)/2);
                                    ImageLoader.getInstance().displayImage("file://" + OperateSharePreferences.getInstance().getFatherPhoto(), img_father, options);
                                    break;
                                case REQUEST_BABY:
                                    OperateSharePreferences.getInstance().setBabyPhoto(srcPath);
                                    img_baby.setImageURI(Uri.fromFile(file));

                                    options = Utils.getCircleDisplayImageOptions(ContextUtils.convertDpToPx(getActivity(),60)/2);
                                    ImageLoader.getInstance().displayImage("file://" + OperateSharePreferences.getInstance().getBabyPhoto(), img_baby, options);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            Toaster.toaster("上传失败，请重新上传");
                        }

                        // window was set by the avatar click that started this flow, unless the
                        // fragment was recreated since. It is dismissed whether or not the file
                        // was found.
                        if (window != null) {
                            window.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each avatar sets request before opening the picker popup. The popup is kept in window so
        // the crop handler can dismiss it.
        int id = v.getId();
        if (id == R.id.mother) {
            request = REQUEST_MOTHER;
            window = ImageUtils.takePhotos(this, mContainer.findViewById(R.id.ll_myphotos));
        } else if (id == R.id.baby) {
            request = REQUEST_BABY;
            window = ImageUtils.takePhotos(this, mContainer.findViewById(R.id.ll_myphotos));
        } else if (id == R.id.father) {
            request = REQUEST_FATHER;
            window = ImageUtils.takePhotos(this, mContainer.findViewById(R.id.ll_myphotos));
        } else if (id == R.id.right) {
            Intent intent = new Intent(getActivity(), PublishDiary.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Started for result so that onActivityResult can reload the list when the publish
            // screen returns RESULT_OK.
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves which avatar is being changed, so it survives recreation while the camera or crop
        // screen is in front.
        outState.putInt("request", request);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses the loading dialog if it is still showing and drops it, so a later
        // getBabyDiaryList builds a new one.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
