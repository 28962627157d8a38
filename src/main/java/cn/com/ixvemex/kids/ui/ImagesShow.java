/*
 * Shows a swipeable full-screen gallery of the image URLs passed in through the launching Intent,
 * with a "page/total" counter in the title. onCreate reads the extras, then initHead and initView
 * build the header, the ViewPager with its adapter, and one of two control bars chosen by
 * isPublishBlackboard. The data array is the shared list of pages: delete rebuilds it together
 * with the adapter, save copies the current page's cached file, and share first fetches a base URL
 * from the server before opening the share panel. In preview mode every exit path stores the
 * current data array as the result before finish.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.io.File;
import java.util.Arrays;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.DialogUtils.OnDialogClickListener;
import net.bravatra.library.utils.ImageUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.UmengUtil;
import net.bravatra.library.utils.Utils;
import net.bravatra.library.view.ZoomImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagesShow extends MyBaseActivity implements OnClickListener, OnPageChangeListener {

    /**
     * Zero-based page to open first, read from the "index" extra with a default of 0; the delete
     * handler also passes it to setCurrentItem.
     */
    int index;
    private ViewPager vp_showImage;
    private BigImageShowAdapter bigImageShowAdapter;
    private LinearLayout ll_Control;
    private RelativeLayout rl_Control;
    /**
     * True when the screen is a preview before publishing; it selects ll_Control and makes each
     * exit hand the remaining images back as the result.
     */
    public boolean isPublishBlackboard = false;
    public boolean isDeleteImg = false;
    /**
     * Appended after a slash to the share URL returned by the server.
     */
    private String blackboardId;
    /**
     * Full-size image URLs, one per page; a delete replaces the array rather than editing it, and
     * preview mode returns it to the caller.
     */
    String[] data;
    /**
     * Per-page preview URLs shown while the full image loads; may be null, in which case pages
     * show no preview.
     */
    String[] dataThumbnail;  //缩略图
    /**
     * Captured once in onCreate; instantiateItem uses both sizes for every page's image views.
     */
    int screenWidth;
    int screenHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_imagesshow);
        TAG = "大图展示界面";
        /**得到跳转过来传过来的图片索引*/
        index = getIntent().getExtras().getInt("index", 0);
        // The caller must supply an extras bundle with a "data" array, since initHead and initView
        // read data.length directly.
        data = getIntent().getExtras().getStringArray("data");

        dataThumbnail = getIntent().getExtras().getStringArray("dataThumbnail");
        isPublishBlackboard = getIntent().getBooleanExtra("isPublishBlackboard", false);  //是否是发表黑板报的预览
        blackboardId = getIntent().getStringExtra("blackboardId");
        screenWidth = ContextUtils.getMetrics(this).widthPixels;
        screenHeight = ContextUtils.getMetrics(this).heightPixels;
        UmengUtil.initShare(this);
        initHead();
        initView();

    }

    private void initHead() {
        // Provisional counter; initView replaces it once the starting page is known.
        setTitle("1/" + data.length);
        setLeftButtonVisibility(View.VISIBLE);
        setLeftButtonOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result has to be set before finish, otherwise the caller does not receive
                // the edited array.
                if (isPublishBlackboard) {
                    backPublishBlackboard();
                }
                finish();
            }
        });
        setRightButtonVisibility(View.GONE);
    }

    /**
     * 初始化各项View
     */
    private void initView() {
        /**初始化ViewPager*/
        vp_showImage = (ViewPager) findViewById(R.id.vp_showImage);
        bigImageShowAdapter = new BigImageShowAdapter(this, dataThumbnail, data);
        vp_showImage.setAdapter(bigImageShowAdapter);
        // The title is set by hand on the next line because the page listener is attached only
        // afterwards; for example, index 2 of five images gives "3/5".
        vp_showImage.setCurrentItem(index);
        setTitle(index + 1 + "/" + data.length);
        vp_showImage.setOnPageChangeListener(this);
        ll_Control = (LinearLayout) findViewById(R.id.ll_Control);
        rl_Control = (RelativeLayout) findViewById(R.id.rl_Control);
        // Preview mode shows ll_Control; every other entry shows rl_Control instead.
        if (isPublishBlackboard) {
            //发表黑板报的预览
            ll_Control.setVisibility(View.VISIBLE);
            rl_Control.setVisibility(View.GONE);
        } else {
            //其他入口
            ll_Control.setVisibility(View.GONE);
            rl_Control.setVisibility(View.VISIBLE);
        }
        initBtn();
    }

    /**
     * All four buttons route to this activity's onClick, including those inside the bar that
     * initView hid.
     */
    private void initBtn() {
        ((Button) findViewById(R.id.btn_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_delete)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_saveImage)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_shareImage)).setOnClickListener(this);
    }

    /**
     * Only stores the result; each caller calls finish itself. The array holds whatever remains
     * after deletions, and it is empty once the last image has been deleted.
     */
    private void backPublishBlackboard() {
        /**为发表黑板报从预览界面退回准备，传回图片列表并已删除了的图片列表*/
        Bundle b = new Bundle();
        b.putStringArray("data", data);
        Intent intent = new Intent();
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            if (isPublishBlackboard) {
                backPublishBlackboard();
            }
            finish();
        } else if (id == R.id.btn_delete) {
            deleteImage();
        } else if (id == R.id.btn_saveImage) {
            // getCurrentItem is a valid index into data because the adapter is always built from
            // data, so page positions and array indices match.
            saveImage(data[vp_showImage.getCurrentItem()]);
        } else if (id == R.id.btn_shareImage) {
            getShareBlackboardUrl();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // ViewPager positions start at 0, so position 0 of four images shows "1/4".
        setTitle(position + 1 + "/" + data.length);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result;
        // Only the first event of a held back key closes the screen; repeats fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && 0 == event.getRepeatCount()) {
            if (isPublishBlackboard) {
                backPublishBlackboard();
            }
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Only images that the image loader has already written to its disk cache can be saved. The
     * cached file is copied into a folder named by R.string.dir_name on external storage, under
     * its cache file name plus ".png", and is then passed to ImageUtils.insertMedia.
     */
    private void saveImage(String url)
    {
        if (ContextUtils.hasExternalStorage()) {
            File newDir = ImageLoader.getInstance().getDiskCache().get(url);
            // A null file means the image is not on disk yet, so the user is asked to wait rather
            // than told the save failed.
            if (newDir == null) {
                Toaster.toaster("正在加载图片，请稍后...");
            } else {
                if (newDir.exists()) { // 从磁盘缓存中读取图片
                    String userName = getString(R.string.dir_name);
                    String path = Environment.getExternalStorageDirectory() + File.separator + userName + File.separator + newDir.getName() + ".png";
                    // Returning early on a failed copy keeps insertMedia from being called with a
                    // file that was never written.
                    if (!Utils.copyFile(newDir.getAbsolutePath(), path)) {
                        Toaster.toaster("保存失败");
                        return;
                    }
                    ImageUtils.insertMedia(this, new File(path));
                    Toaster.toaster("保存成功: " + path);

                } else {
                    Toaster.toaster("保存失败");
                }
            }
        } else {
            Toaster.toaster("没有检测到sd卡，无法保存图片");
        }
    }

    /**
     * Asks for confirmation in a custom dialog; only the confirm button removes the page shown
     * when it is pressed.
     */
    private void deleteImage()
    {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        mDialog.setContentView(R.layout.dialog);
        ((TextView)mDialog.findViewById(R.id.title)).setText("温馨提示");
        ((TextView)mDialog.findViewById(R.id.hint)).setText("是否删除该照片?");
        ((TextView)mDialog.findViewById(R.id.hint)).setGravity(Gravity.CENTER);
        ((TextView)mDialog.findViewById(R.id.confirm)).setText("删除");
        ((TextView)mDialog.findViewById(R.id.confirm)).setTextColor(getResources().getColor(R.color.red));
        mDialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDialog != null){
                    mDialog.dismiss();
                }
            }
        });
        mDialog.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is the page being deleted.
                int pos = vp_showImage.getCurrentItem();

                // Deleting the only image leaves an empty array, sets it as the result and closes
                // the screen, whatever the mode.
                if (data.length == 1) {
                    data = new String[0];
                    backPublishBlackboard();
                    finish();
                }
                else
                {
                    // The old array is copied, then every entry except pos is copied into a
                    // shorter array. For example, [a, b, c] with pos 1 becomes [a, c], and j ends
                    // at 2.
                    String[] temp = Arrays.copyOf(data, data.length);
                    data = new String[data.length - 1];
                    int j = 0;
                    for (int i = 0; i < temp.length; i++)
                    {
                        if (i != pos) {
                            data[j] = temp[i];
                            j++;
                        }
                    }
                    setTitle(pos + "/" + data.length);
                    // A fresh adapter is built from the shortened array so that positions line up
                    // with data again; no thumbnails are passed, so rebuilt pages show no preview.
                    bigImageShowAdapter = new BigImageShowAdapter(ImagesShow.this, null, data);
                    vp_showImage.setAdapter(bigImageShowAdapter);
                    vp_showImage.setCurrentItem(index);
                    // Choosing the page after a delete: pos 0 stays at 0 and the title becomes
                    // "1/n". If pos was the old last index it moves back one, so pos 2 with data
                    // now of length 2 selects 1. Otherwise it stays at pos, which now holds the
                    // image that followed the deleted one.
                    if (pos == 0)
                    {
                        vp_showImage.setCurrentItem(pos);
                        setTitle(pos + 1 + "/" + data.length);
                    }
                    else if (pos>=data.length) {
                        vp_showImage.setCurrentItem(pos - 1);
                    } else {
                        vp_showImage.setCurrentItem(pos);
                    }
                }
                if(mDialog != null){
                    mDialog.dismiss();
                }
            }
        });
        // Tapping outside the dialog or pressing back closes it without deleting anything.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();
    }


    /**
     * The server-built url serves as both the share target and the web address, while the attached
     * image is the full-size URL of the current page.
     */
    private void shareImage(String url){
        UmengUtil.initShare(this);
        String content = "来自52KIDS分享";
        String title = "看孩子";
        String target = url;
        String appWeb = url;
        int defaultContent = 0;
        String imageUrl =data[vp_showImage.getCurrentItem()] ;
        UmengUtil.initShareContent(this, content, title, target, appWeb, defaultContent, imageUrl);
        UmengUtil.mControllerShare.getConfig().closeToast();
        UmengUtil.mControllerShare.openShare(this, new SnsPostListener() {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // 200 counts as success; -101 gets a specific text, and any other code appears
                // only as its number.
                if (eCode == 200) {
                    Toast.makeText(ImagesShow.this, "分享成功", Toast.LENGTH_SHORT).show();
                } else {
                    String eMsg = "";
                    if (eCode == -101) {
                        eMsg = "没有授权";
                    }
                    Toast.makeText(ImagesShow.this, "分享失败[" + eCode + "] " +
                            eMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * First step of sharing: the server is asked for a base URL, and only when status.succeed
     * equals 1 is "/" plus blackboardId appended and shareImage called. For example, base "s" and
     * id "7" give "s/7". Otherwise the server's error_desc is shown, and a body that is not valid
     * JSON is only printed.
     */
    public void getShareBlackboardUrl() {
        RequestUtils.getShareBlackboardURL(this, new StringRequestListener(this) {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        String url = json.optJSONObject("data").optString("share_url");
                        shareImage(url + "/" + blackboardId);
                        Log.i("URL    " + url + "/" + blackboardId);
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
    protected void onResume() {
        // Checking the stored flag here makes a login conflict that arose while the screen was in
        // the background still raise the dialog on return.
        super.onResume();
    /*连接冲突时弹出提示框*/
        if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
            DialogUtils.connectionConflictDialog(this, new OnDialogClickListener() {

                @Override
                public void onConfirmClickListener() {
                    LoginHttp.getLoginHttp().HXlogout();
                }

                public void onCancelClickListener() {
                }
            });
        }
    }

    /**
     * Handles a conflict reported while the screen is visible; like onResume it shows the conflict
     * dialog, whose confirm button logs out through HXlogout and whose cancel button does nothing.
     */
    @Override
    public void connectionConflict() {
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- " + TAG);
        DialogUtils.connectionConflictDialog(this, new OnDialogClickListener() {

            @Override
            public void onConfirmClickListener() {
                LoginHttp.getLoginHttp().HXlogout();
            }

            public void onCancelClickListener() {
            }
        });
    }

    /**
     * Callback that receives the zero-based page position of a long-pressed image.
     */
    public interface OnImageLongClickLisener {
        void onImageLongClick(int position);
    }

    /**
     * One page per entry of BigImgList. Each page stacks a thumbnail, a zoomable full image and a
     * progress bar, and OnImageLoadingListener hides the thumbnail and the bar once the full image
     * completes, fails or is cancelled.
     */
    public class BigImageShowAdapter extends PagerAdapter implements View.OnLongClickListener {
        private String[] BigImgList;
        String[] dataThumbnail;
        private Context mContext;
        private OnImageLongClickLisener onImageClickLisener;

        public BigImageShowAdapter(Context context, String[] dataThumbnail, String[] bigImgList) {
            BigImgList = bigImgList;
            this.dataThumbnail = dataThumbnail;
            mContext = context;
        }

        /**
         * The object passed in is the page view that instantiateItem returned, which is also what
         * isViewFromObject compares by identity.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View channelView = LayoutInflater.from(mContext).inflate(R.layout.item_image, container, false);
            // The page height is the screen height minus 50dp, converted to pixels for the device
            // density.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight - ContextUtils.convertDpToPx(mContext, 50));
            ImageView thumbnail = (ImageView) channelView.findViewById(R.id.thumbnail); // 缩略图
            thumbnail.setLayoutParams(layoutParams);
            thumbnail.setTag(Integer.valueOf(position));

            // The thumbnail is looked up at the same position as the full image, so a non-empty
            // dataThumbnail needs at least as many entries as BigImgList.
            if (dataThumbnail != null && dataThumbnail.length > 0)
                ImageLoader.getInstance().displayImage(dataThumbnail[position], thumbnail);

            ZoomImageView imageView = (ZoomImageView) channelView.findViewById(R.id.imageView);
            imageView.setTag(Integer.valueOf(position));
            imageView.setLayoutParams(layoutParams);

            ProgressBar loadingImg = (ProgressBar) channelView.findViewById(R.id.progressBar);
            loadingImg.setTag(Integer.valueOf(position));
            ImageLoader.getInstance().displayImage(BigImgList[position], imageView, new OnImageLoadingListener(thumbnail, imageView, loadingImg));
            container.addView(channelView);
            // The empty listener makes the page consume taps without acting on them.
            channelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });
            return channelView;
        }

        public int getCount() {
            // A null list yields zero pages instead of an exception.
            return BigImgList == null ? 0 : BigImgList.length;
        }

        /**
         * The position comes from the Integer tag set in instantiateItem; returning true consumes
         * the long press.
         */
        public boolean onLongClick(View v) {
            if (this.onImageClickLisener != null)
                this.onImageClickLisener.onImageLongClick(((Integer) v.getTag()).intValue());
            return true;
        }

        public void setOnImageLongClickLisener(OnImageLongClickLisener listener) {
            onImageClickLisener = listener;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Holds the three views of a single page so the loader's callbacks can switch that page's
         * preview and spinner.
         */
        class OnImageLoadingListener implements ImageLoadingListener {
            ProgressBar loadingImg;
            ImageView imageView;
            ImageView thumbnail;

            public OnImageLoadingListener(ImageView t, ImageView i, ProgressBar p) {
                thumbnail = t;
                loadingImg = p;
                imageView = i;
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // While the full image loads, the preview and spinner stay visible over the
                // still-empty zoom view.
                loadingImg.setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                loadingImg.setVisibility(View.GONE);
                thumbnail.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loadingImg.setVisibility(View.GONE);
                thumbnail.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                loadingImg.setVisibility(View.GONE);
                thumbnail.setVisibility(View.GONE);
            }
        }
    }
}
