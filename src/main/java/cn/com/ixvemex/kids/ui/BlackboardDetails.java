/*
 * Shows one blackboard post with its author, text, images, praise list and comments, and lets the
 * user praise or unpraise it, comment on it, share it, save the shown image or delete it. onCreate
 * reads the post id and share count from the launching intent and builds the list header in
 * initView. getDetails then fetches the post, and loadData fills the header and the comment list
 * from the parsed BlackboardDetailsInfo kept in mBalckboardDetails. The large-image ViewPager and
 * the thumbnail strip are kept in step by two listeners. Each successful action writes the post's
 * praise, comment and share counts into the shared data intent and sets it as the result, so the
 * caller can refresh its own copy.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.BigImageShowAdapter;
import cn.com.ixvemex.kids.adapter.BlackboardDetailsMessageAdapter;
import cn.com.ixvemex.kids.adapter.ThumbnailAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.holder.ThumbnailHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.entity.BlackboardDetailsInfo;
import net.bravatra.library.entity.BlackboardDetailsMessageInfo;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.ThumbnailInfo;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.ImageUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.UmengUtil;
import net.bravatra.library.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackboardDetails extends MyBaseActivity implements View.OnClickListener {

    ListView mListView;
    private EditText edtTxt_message;
    View btn_send;
    BlackboardDetailsMessageAdapter mAdapter;
    /**
     * Comment rows backing mAdapter. loadData clears and refills it from the fetched post, and
     * comment() appends a local row after a successful post.
     */
    Entities<BlackboardDetailsMessageInfo> mData;
    /**
     * Post id taken from the intent extra "id" and sent with the details request.
     */
    private String boardId;
    ImageView head;

    private Dialog mDialog;
    RelativeLayout rl_head;
    ImageView iv_point;
    TextView tv_praise;
    TextView tv_user_name;
    TextView tv_publishTime;
    TextView tv_content;
    TextView tv_download;
    TextView tv_share;
    TextView tv_comment;
    TextView tv_delete;
    ViewPager vp_bigImageView;
    BigImageShowAdapter bigAdapter;
    /**
     * Result intent shared by every path that calls setResult. Each action overwrites its extras,
     * so the last successful action decides what the caller sees.
     */
    Intent data;
    DisplayImageOptions options;
    BlackboardDetailsInfo mBalckboardDetails;
    /**
     * Screen width in pixels. It is handed to BigImageShowAdapter and used to centre the selected
     * thumbnail.
     */
    int widthPixels;
    /**
     * Last praise line built by showPerson, e.g. names joined by commas followed by the fixed
     * suffix.
     */
    String praiseUser;
    TextView tv_showPraiseUser;
    private RecyclerView rv_thumbnail;
    /**
     * Empty list for the first thumbnail adapter. loadData later replaces that adapter with one
     * built from the post's thumbnail URLs.
     */
    private List<ThumbnailInfo> thumbnailList = new ArrayList<>();

    private LinearLayoutManager layoutManager;
    private ThumbnailAdapter thumbnailAdapter;
    /**
     * Share count as text from the intent extra "share_count". It may be null or empty, and a
     * successful share increments it.
     */
    String share_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_blackboard_details);
        this.TAG = "评论详情界面";
        // Both extras are read before any request, because getDetails sends boardId and loadData
        // shows share_count.
        boardId = getIntent().getStringExtra("id");
        share_count = getIntent().getStringExtra("share_count");

        // Created up front so the praise, comment and delete callbacks can put extras without a
        // null check. The back handlers still re-create it if it is null.
        data = new Intent();
        DisplayMetrics metrics = ContextUtils.getMetrics(this);
        widthPixels = metrics.widthPixels;

        // The circle radius is half the head dimension, so the avatar is drawn as a circle that
        // exactly fills the head view.
        options = Utils.getCircleDisplayImageOptions(getResources().getDimensionPixelSize(R.dimen.head_width_height) / 2);

        UmengUtil.initShare(this);

        // The views must be looked up before getDetails, because loadData writes into every header
        // view once the response arrives.
        initHead();
        initView();
        getDetails();
        // This app-indexing client is connected in onStart and disconnected in onStop, so it must
        // exist before the activity becomes visible.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

	/**
	 * Configures the title bar. Left-button clicks go to onClick, where the back branch matches
	 * R.id.left. The right button is given a label but hidden.
	 */
	private void initHead() {
		setTitle("评论详情");
		setLeftButtonVisibility(View.VISIBLE);
		setLeftButtonOnClickListener(this);
		setRightButtonVisibility(View.GONE);
		setRightButtonText("分享");



	}

    /**
     * Sets share content with a fixed title and a fixed target and site URL. The image id is 0 and
     * the image URL is the one passed in.
     */
    private void initShare(String content, String imageUrl) {
        // 友盟
        UmengUtil.initShare(this);
        String shareContent = content;
        String shareTitle = "来自52KIDS分享";
        String shareTargetUrl = "http://app.example/download/app.html";
        String appWebSite = "http://app.example/download/app.html";
        int shareImageId = 0;
        String shareImageUrl = imageUrl;
        UmengUtil.initShareContent(this, shareContent, shareTitle,
                shareTargetUrl, appWebSite, shareImageId, shareImageUrl);
    }

    /**
     * Binds the footer input and send button, builds the post header and attaches the comment
     * adapter.
     */
    private void initView() {
        edtTxt_message = (EditText) findViewById(R.id.message);
        btn_send = findViewById(R.id.send);
        btn_send.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listView);

        // The header is inflated without a parent and added to the ListView before setAdapter,
        // which older ListView versions require for headers.
        View view = View.inflate(this, R.layout.head_blackboard_details, null);

        // Thumbnail strip: a horizontal LinearLayoutManager with a fixed size. It starts bound to
        // the empty thumbnailList until loadData installs a real adapter.
        rv_thumbnail = (RecyclerView) view.findViewById(R.id.rv_thumbnail2);
        thumbnailAdapter = new ThumbnailAdapter(this, thumbnailList);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_thumbnail.setLayoutManager(layoutManager);
        rv_thumbnail.setHasFixedSize(true);
        rv_thumbnail.setAdapter(thumbnailAdapter);

        rl_head = (RelativeLayout) view.findViewById(R.id.rl_head);
        head = (ImageView) view.findViewById(R.id.head);

        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_publishTime = (TextView) view.findViewById(R.id.tv_publishTime);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        vp_bigImageView = (ViewPager) view.findViewById(R.id.vp_bigImageView);

        tv_praise = (TextView) view.findViewById(R.id.tv_praise);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        tv_download = (TextView) view.findViewById(R.id.tv_download);
        iv_point = (ImageView) view.findViewById(R.id.iv_point);
        tv_showPraiseUser = (TextView) view.findViewById(R.id.tv_showPraiseUser);

        // The header is list position 0, so comment rows start at position 1 inside the ListView.
        mListView.addHeaderView(view);

        // The same Entities instance is given to the adapter, so later clear/add calls followed by
        // notifyDataSetChanged refresh the list in place.
        mData = new Entities<BlackboardDetailsMessageInfo>();
        mAdapter = new BlackboardDetailsMessageAdapter(this, mData);
        mListView.setAdapter(mAdapter);

    }

    /**
     * Fetches the post for boardId. A response counts as success only when status.succeed is 1;
     * then the "data" object is parsed by fastjson and shown. Otherwise status.error_desc is
     * toasted. onPreExecute and onError do nothing and a JSONException is only logged, so on
     * failure the header stays empty and mBalckboardDetails stays null.
     */
    private void getDetails() {
        RequestUtils.getBlackBoardDetails(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(int errorCode, String message) {

            }

            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    JSONObject status = json.optJSONObject("status");
                    int code = status.optInt("succeed", 0);
                    if (code == 1) {
                        mBalckboardDetails = JSON.parseObject(json.optString("data"), new TypeReference<BlackboardDetailsInfo>() {
                        });
                        loadData();
                    } else {
                        String error_desc = status.optString("error_desc", "");
                        Toaster.toaster(error_desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, boardId);
    }

    /**
     * Copies the fetched post into the header views and the comment list. It runs only after a
     * successful details response.
     */
    private void loadData() {
        ImageLoader.getInstance().displayImage(mBalckboardDetails.getPhoto(), head, options);

        // mepracon 0 means the current user has not praised the post, and it picks the empty
        // praise icon. setBounds is needed because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, draws a drawable with no bounds as nothing.
        if (mBalckboardDetails.getMepracon() == 0) {
            Drawable image = getResources().getDrawable(R.drawable.blackboard_praise_not);
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            tv_praise.setCompoundDrawables(image, null, null, null);
        } else {
            Drawable image = getResources().getDrawable(R.drawable.blackboard_praise);
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            tv_praise.setCompoundDrawables(image, null, null, null);
        }

        // With a null or empty praise array, the dot and the names line are hidden and the button
        // shows a fixed prompt. Otherwise the button shows the count, e.g. 2 for two praisers, and
        // the names line shows showPerson's text.
        if (mBalckboardDetails.getPracon() == null || mBalckboardDetails.getPracon().size() <= 0) {
            iv_point.setVisibility(View.GONE);
            tv_showPraiseUser.setVisibility(View.GONE);
            tv_praise.setText("赞TA");
        } else {
            iv_point.setVisibility(View.VISIBLE);
            tv_showPraiseUser.setVisibility(View.VISIBLE);
            tv_praise.setText(mBalckboardDetails.getPracon().size() + "");
            praiseUser = showPerson(mBalckboardDetails.getPracon());
            tv_showPraiseUser.setText(praiseUser);
        }
        tv_praise.setOnClickListener(this);


        tv_user_name.setText(mBalckboardDetails.getUser_name() + "");

        // getTimeline must hold a numeric string, or Long.parseLong throws NumberFormatException.
        tv_publishTime.setText(Utils.parseLongToTime(Long.parseLong(mBalckboardDetails.getTimeline())));

        // The comment count is the size of the discon array, which must be non-null here.
        tv_comment.setText(mBalckboardDetails.getDiscon().size() + "");
        tv_content.setText(mBalckboardDetails.getContent());

        // The delete button is shown and wired only when the stored user id equals the post's
        // user_id.
        if (OperateSharePreferences.getInstance().getUserId().equals(mBalckboardDetails.getUser_id())) {
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setOnClickListener(this);
        } else {
            tv_delete.setVisibility(View.GONE);
        }

        // Shows the number only when share_count is neither "0", null nor empty. For example "3"
        // shows 3, while "0" or a missing extra shows the fixed share label.
        if (!"0".equals(share_count) && !TextUtils.isEmpty(share_count)) {
            tv_share.setText(share_count);
        } else
            tv_share.setText("分享");
        tv_share.setOnClickListener(this);

        // With no full-size image URLs, the pager and the download button are hidden. Otherwise
        // each URL is copied into a plain list for BigImageShowAdapter.
        if (mBalckboardDetails.getMg_url() == null || mBalckboardDetails.getMg_url().size() <= 0) {
            tv_download.setVisibility(View.GONE);
            vp_bigImageView.setVisibility(View.GONE);
        } else {
            tv_download.setVisibility(View.VISIBLE);
            tv_download.setOnClickListener(this);
            vp_bigImageView.setVisibility(View.VISIBLE);
            List<String> imagePathList = new ArrayList<>();
            for (int i = 0; i < mBalckboardDetails.getMg_url().size(); i++)
                imagePathList.add(mBalckboardDetails.getMg_url().getString(i));


            bigAdapter = new BigImageShowAdapter(vp_bigImageView, this, widthPixels, imagePathList);
            bigAdapter.setOnImageClickLisener(new OnImageClick());
            // Page changes drive thumbnail selection and centring through OnPageChangeListener.
            vp_bigImageView.setOnPageChangeListener(new OnPageChangeListener());
            vp_bigImageView.setAdapter(bigAdapter);
        }

        // Thumbnails come from mg_re_url, and thumbnail i is assumed to match pager page i. Every
        // item starts unselected, and the new adapter replaces the empty one from initView.
        if (mBalckboardDetails.getMg_re_url() == null || mBalckboardDetails.getMg_re_url().size() <= 0)
            rv_thumbnail.setVisibility(View.GONE);
        else {
            rv_thumbnail.setVisibility(View.VISIBLE);

            List<ThumbnailInfo> list = new ArrayList<>();
            for (int i = 0; i < mBalckboardDetails.getMg_re_url().size(); i++) {
                ThumbnailInfo bean = new ThumbnailInfo();
                bean.setUrl(mBalckboardDetails.getMg_re_url().getString(i));
                bean.setSelect(0);
                list.add(bean);
            }
            thumbnailAdapter = new ThumbnailAdapter(BlackboardDetails.this, list);
            thumbnailAdapter.setOnItemClickListener(new OnThumbnailItemClick());
            rv_thumbnail.setAdapter(thumbnailAdapter);
        }

        // The discon array is serialised back to text and parsed by fastjson into message infos.
        // These replace any previous rows before the adapter is notified.
        mData.clear();
        mData.addAll(JSON.parseObject(mBalckboardDetails.getDiscon().toString(), new TypeReference<ArrayList<BlackboardDetailsMessageInfo>>() {
        }));

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 点击大图后打开图片浏览界面
     */
    class OnImageClick implements BigImageShowAdapter.OnImageClickLisener {

        /**
         * Opens ImagesShow with the full-size URL array, the thumbnail array or null, the clicked
         * page index and the board id. FLAG_ACTIVITY_CLEAR_TOP reuses an existing ImagesShow
         * further up the stack instead of stacking another.
         */
        @Override
        public void onImageClick(int position) {
            int index = position;
            Bundle bundle = new Bundle();
            bundle.putStringArray("data", mBalckboardDetails.getMg_url().toArray(new String[mBalckboardDetails.getMg_url().size()]));
            bundle.putStringArray("dataThumbnail", mBalckboardDetails.getMg_re_url() == null ? null : mBalckboardDetails.getMg_re_url().toArray(new String[mBalckboardDetails.getMg_re_url().size()]));
            bundle.putInt("index", index);
            bundle.putString("blackboardId", mBalckboardDetails.getBoard_id());
            Intent intent = new Intent(BlackboardDetails.this, ImagesShow.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Marks the thumbnail for the new page. getChildAt takes an index among the laid-out
            // children, so the adapter position minus the first visible position gives that index.
            // The result is null when that thumbnail is not on screen, and then no scroll happens.
            if (thumbnailAdapter != null) {
                thumbnailAdapter.setSelect(position);

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                View childView = rv_thumbnail.getChildAt(position - firstVisibleItemPosition);
                // Centring only applies with more than 5 thumbnails. The scroll equals the child's
                // x minus the left edge that a 76 dp item would need to be centred. For example,
                // with width 1080 and dx 228, the target left is 426, so a child at x 800 scrolls
                // 374 px right.
                if (thumbnailAdapter.getItemCount() > 5 && childView != null) {
                    // 让选中的缩略图滚动到屏幕中间
                    int dx = ContextUtils.convertDpToPx(BlackboardDetails.this, 76);

                    int horizontally = (int) childView.getX() - (widthPixels / 2 - dx / 2);
                    rv_thumbnail.smoothScrollBy(horizontally, 0);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class OnThumbnailItemClick implements ThumbnailHolder.MyItemClickListener {
        @Override
        public void onItemClick(View v, int pos) {
            // Moves the pager to the tapped thumbnail only if it is on another page. Changing the
            // page also fires onPageSelected, which repeats the selection and centring.
            Log.i(vp_bigImageView.getCurrentItem() + "    " + pos);

            if (vp_bigImageView.getCurrentItem() != pos) {
                vp_bigImageView.setCurrentItem(pos);
                vp_bigImageView.getAdapter().notifyDataSetChanged();
            }

            // Updates the highlight only when it changed, then applies the same centring rule as
            // onPageSelected, for the same case of more than 5 thumbnails.
            if (thumbnailAdapter != null) {
                if (thumbnailAdapter.getSelect() != pos)
                    thumbnailAdapter.setSelect(pos);

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                View childView = rv_thumbnail.getChildAt(pos - firstVisibleItemPosition);
                if (thumbnailAdapter.getItemCount() > 5 && childView != null) {
                    // 让选中的缩略图滚动到屏幕中间
                    int dx = ContextUtils.convertDpToPx(BlackboardDetails.this, 76);

                    int horizontally = (int) childView.getX() - (widthPixels / 2 - dx / 2);
                    rv_thumbnail.smoothScrollBy(horizontally, 0);
                }
            }
        }
    }

    /**
     * App-indexing client built in onCreate. It must be connected before AppIndexApi.start and
     * ended before disconnecting.
     */
    private GoogleApiClient client;

    /**
     * Builds a completed view action for this page with a fixed name and URL. onStart and onStop
     * each build a fresh one.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("BlackboardDetails Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    /**
     * Called when the Activity becomes visible.
     */
    @Override
    public void onStart() {
        // Connects the client and then reports the page view start.
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    /**
     * Called when the Activity is no longer visible.
     */
    @Override
    public void onStop() {
        // Reports the end of the page view before disconnecting the client, reversing the order
        // used in onStart.
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Asks for confirmation, then deletes the post. The dialog cannot be dismissed by back or an
     * outside touch, so only the cancel and confirm views close it.
     */
    private void deleteBlackboard() {

        final Dialog promptDialog = new Dialog(this, R.style.dialog);
        promptDialog.setContentView(R.layout.dialog);

        TextView tv_hint = (TextView) promptDialog.findViewById(R.id.hint);
        tv_hint.setText(R.string.hint_delete);

        View tv_cancel = promptDialog.findViewById(R.id.cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promptDialog != null) {
                    promptDialog.dismiss();
                }
            }
        });

        View tv_confirm = promptDialog.findViewById(R.id.confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promptDialog != null) {
                    promptDialog.dismiss();
                }

                // On success, the result carries isDelete true plus the current praise and share
                // values and comment count, and the activity finishes with RESULT_OK. A failure
                // toasts error_desc and stays on the screen.
                RequestUtils.deleteBlackboard(BlackboardDetails.this, new StringRequestListener(BlackboardDetails.this) {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onError(int errorCode, String message) {

                    }

                    @Override
                    public void onResponse(String object) {
                        try {
                            JSONObject json = new JSONObject(object);
                            JSONObject status = json.optJSONObject("status");
                            int code = status.optInt("succeed", 0);
                            if (code == 1) {
                                data.putExtra("isDelete", true);
                                data.putExtra("mepracon", mBalckboardDetails.getMepracon());
                                data.putExtra("praise", mBalckboardDetails.getPracon() == null ? 0 : mBalckboardDetails.getPracon().size());
                                data.putExtra("discon", tv_comment.getText() + "");
                                data.putExtra("share_count", tv_share.getText() + "");

                                BlackboardDetails.this.setResult(RESULT_OK, data);
                                BlackboardDetails.this.finish();
                            } else {
                                String error_desc = status.optString("error_desc", "");
                                Toaster.toaster(error_desc);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, mBalckboardDetails.getBoard_id());
            }
        });

        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.setCancelable(false);
        promptDialog.show();
    }

    /**
     * 获取此条校园黑板的分享实际URL
     *
     * @param select 点击那张图
     */
    public void getShareBlackboardUrl(final int select) {
            // Requests the base share URL and appends "/" and the board id, e.g. base u with id 42
            // becomes u/42. The shared image is the full-size URL at index select, or an empty
            // string when the post has no images. Both feed shareImage.
            final String blackboardId = mBalckboardDetails.getBoard_id();
        RequestUtils.getShareBlackboardURL(this, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    JSONObject status = json.optJSONObject("status");
                    int code = status.optInt("succeed", 0);
                    if (code == 1) {
                        JSONObject data = json.optJSONObject("data");
                        String shareUrl = data.optString("share_url") + "/" + blackboardId;
                        Log.i("URL    " + shareUrl);

                        String content = mBalckboardDetails.getContent() + "";
                        String ImageUrl = "";
                        if (mBalckboardDetails.getMg_url() != null && mBalckboardDetails.getMg_url().size() != 0)
                            ImageUrl = mBalckboardDetails.getMg_url().getString(select);
                        Log.i("ImageUrl    " + ImageUrl);

                        shareImage(content, ImageUrl, shareUrl);
                    } else {
                        String error_desc = status.optString("error_desc", "");
                        Toaster.toaster(error_desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 分享
     */
    private void shareImage(String content, String ImageUrl, String shareUrl) {
        // A space is appended to the content, and the share URL serves as both target and site
        // URL. closeToast turns off the library's own toasts, so this listener reports the
        // outcome.
        String shareContent = content + " ";
        String shareTitle = "来自“看孩子”分享";
        String shareTargetUrl = shareUrl;
        String appWebSite = shareUrl;
        int shareImageId = 0;
        String shareImageUrl = ImageUrl;
        UmengUtil.initShareContent(this, shareContent, shareTitle, shareTargetUrl, appWebSite, shareImageId, shareImageUrl);

        UmengUtil.mControllerShare.getConfig().closeToast();
        UmengUtil.mControllerShare.openShare(this, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // eCode 200 toasts success, reports the share to the server and increments the
                // local count. An empty count becomes "1" and "4" becomes "5". Code 40000 shows
                // nothing, and any other code toasts a failure with the code.
                if (eCode == 200) {
                    Toaster.toaster("分享成功");

                    sendShareSuccess(mBalckboardDetails.getBoard_id());

                    if (TextUtils.isEmpty(share_count))
                        share_count = "1";
                    else {
                        Integer count = Integer.parseInt(share_count);
                        count++;
                        share_count = count + "";
                    }
                    tv_share.setText(share_count);

                } else if (eCode != 40000) {
                    Toaster.toaster("分享失败[\"" + eCode + "\"] ");
                }
            }
        });
    }

    /**
     * Reports a completed share for the board id. The response is ignored, so the count shown
     * depends only on the local increment.
     */
    private void sendShareSuccess(String blackboardId) {
        RequestUtils.sendShareSuccess(this, blackboardId, new StringRequestListener(BlackboardDetails.this) {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(String object) {

            }
        });
    }

    /**
     * Saves a full-size image from the Universal Image Loader disk cache. A null cache file means
     * it has not been downloaded yet, so the user is told to wait. An existing file is copied
     * under external storage in the folder named by R.string.dir_name, as the cache file name plus
     * ".png", then passed to ImageUtils.insertMedia.
     */
    private void saveImage(String imageUri) {

        if (ContextUtils.hasExternalStorage()) {
            File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
            if (file == null) {
                Toaster.toaster("正在加载图片，请稍后...");
            } else if (file.exists()) {
                String str = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.dir_name) + File.separator + file.getName() + ".png";
                // A failed copy toasts failure and returns before the media insert and the success
                // toast.
                if (!Utils.copyFile(file.getAbsolutePath(), str)) {
                    Toaster.toaster("保存失败");
                    return;
                }
                ImageUtils.insertMedia(this, new File(str));

                Toaster.toaster("保存成功: " + str);
            } else
                Toaster.toaster("保存失败");
        } else {
            Toaster.toaster("没有检测到sd卡，无法保存图片");
        }
    }

    /**
     * Joins each praiser's user_name with commas, drops the trailing comma and appends the fixed
     * suffix. Users A and B give "A,B" plus the suffix, and an empty array gives the suffix alone.
     * Every element must be a fastjson JSONObject, or the cast throws ClassCastException.
     */
    private String showPerson(JSONArray pracon) {
        StringBuffer sb = new StringBuffer();
        for (Object object : pracon) {
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) object;
            sb.append(jsonObject.getString("user_name")).append(",");
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);

        sb.append("赞过！");
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click this activity listens for by view id.
        int id = v.getId();
        if (id == R.id.left) {// back
            // Back from the title bar returns the current praise state and count, plus the comment
            // and share counts read from their TextViews. The share value may therefore be the
            // share label rather than a number. Without loaded details, the activity finishes with
            // no result set.
            if (data == null)
                data = new Intent();
            if (mBalckboardDetails != null) {
                data.putExtra("mepracon", mBalckboardDetails.getMepracon());
                data.putExtra("praise", mBalckboardDetails.getPracon() == null ? 0 : mBalckboardDetails.getPracon().size());
                data.putExtra("discon", tv_comment.getText() + "");
                data.putExtra("share_count", tv_share.getText() + "");
                setResult(RESULT_OK, data);
            }
            finish();
        } else if (id == R.id.praise) {// praise
            if (mBalckboardDetails != null && mBalckboardDetails.getMepracon() == 0)// 未赞
                praise();
            else
                cancelPraise();
        } else if (id == R.id.send) {// send
            comment();
        } else if (id == R.id.tv_delete) {// delete
            deleteBlackboard();
        } else if (id == R.id.tv_praise) {// praise
            // This branch reads mBalckboardDetails without a null check, so it relies on loadData
            // having run, which is also the only place tv_praise gets this listener.
            if (mBalckboardDetails.getMepracon() == 0)// 未赞
                praise();
            else
                cancelPraise();
        } else if (id == R.id.tv_share) {// share

            // Shares the image on the pager's current page, or index 0 when there is no pager.
            if (vp_bigImageView == null)
                getShareBlackboardUrl(0);
            else
                getShareBlackboardUrl(vp_bigImageView.getCurrentItem());
        } else if (id == R.id.tv_download) {// download
            // Saves the full-size URL matching the pager's current page. This button is wired only
            // when the post has images.
            saveImage(mBalckboardDetails.getMg_url().getString(vp_bigImageView.getCurrentItem()));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean b = false;

        // Only the first back key event is handled, with repeat count 0. It returns the same
        // result as the title-bar back button and returns true to consume the key. Every other key
        // goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (data == null)
                data = new Intent();
            if (mBalckboardDetails != null) {
                // mepracon是否赞  praise赞多少  discon评论多少 share_count分享多少
                data.putExtra("mepracon", mBalckboardDetails.getMepracon());
                data.putExtra("praise", mBalckboardDetails.getPracon() == null ? 0 : mBalckboardDetails.getPracon().size());
                data.putExtra("discon", tv_comment.getText() + "");
                data.putExtra("share_count", tv_share.getText() + "");
                setResult(RESULT_OK, data);
            }
            finish();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * On success, appends an entry with the user's nickname to the praise array in place, creating
     * the array if it was null. It then sets mepracon to 1, redraws the praise views and stores
     * the new counts as the result without finishing.
     */
    private void praise() {
        RequestUtils.praiseBlackboard(this, new StringRequestListener(this) {

            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    JSONObject status = json.optJSONObject("status");
                    int code = status.optInt("succeed", 0);
                    if (code == 1) {
                        JSONArray pracon = mBalckboardDetails.getPracon();
                        if (pracon == null)
                            pracon = new JSONArray();
                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        jsonObject.put("user_name", OperateSharePreferences.getInstance().getUserNickname());
                        pracon.add(jsonObject);
                        praiseUser = showPerson(pracon);

                        mBalckboardDetails.setPracon(pracon);
                        mBalckboardDetails.setMepracon(1);

                        iv_point.setVisibility(View.VISIBLE);
                        tv_showPraiseUser.setVisibility(View.VISIBLE);
                        tv_praise.setText(mBalckboardDetails.getPracon().size() + "");
                        tv_showPraiseUser.setText(praiseUser);
                        Drawable image = getResources().getDrawable(R.drawable.blackboard_praise);
                        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                        tv_praise.setCompoundDrawables(image, null, null, null);

                        data.putExtra("mepracon", mBalckboardDetails.getMepracon());
                        data.putExtra("praise", mBalckboardDetails.getPracon() == null ? 0 : mBalckboardDetails.getPracon().size());
                        data.putExtra("discon", tv_comment.getText() + "");
                        data.putExtra("share_count", tv_share.getText() + "");

                        BlackboardDetails.this.setResult(RESULT_OK, data);
                    } else {
                        String error_desc = status.optString("error_desc", "");
                        Toaster.toaster(error_desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, mBalckboardDetails.getBoard_id());
    }

    /**
     * On success, sets mepracon to 0 and removes only the first praise entry whose user_name
     * equals the user's nickname. If the array ends up empty, the dot and names line are hidden
     * and the prompt is shown again; otherwise the names and count are rebuilt.
     */
    private void cancelPraise() {
        RequestUtils.cancelPraise(this, new StringRequestListener(this) {
            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    JSONObject status = json.optJSONObject("status");
                    int code = status.optInt("succeed", 0);
                    if (code == 1) {
                        mBalckboardDetails.setMepracon(0);
                        for (int i = 0; i < mBalckboardDetails.getPracon().size(); i++) {
                            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) mBalckboardDetails.getPracon().get(i);
                            if (OperateSharePreferences.getInstance().getUserNickname().equals(jsonObject.getString("user_name"))) {
                                mBalckboardDetails.getPracon().remove(i);
                                break;
                            }
                        }

                        if (mBalckboardDetails.getPracon().size() == 0) {
                            iv_point.setVisibility(View.GONE);
                            tv_showPraiseUser.setVisibility(View.GONE);
                            tv_praise.setText("赞TA");
                        } else {
                            praiseUser = showPerson(mBalckboardDetails.getPracon());
                            tv_showPraiseUser.setText(praiseUser);
                            tv_praise.setText(mBalckboardDetails.getPracon().size() + "");
                        }

                        Drawable image = getResources().getDrawable(R.drawable.blackboard_praise_not);
                        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                        tv_praise.setCompoundDrawables(image, null, null, null);

                        // The result is refreshed so a later back press or finish reports the
                        // unpraised state.
                        data.putExtra("mepracon", mBalckboardDetails.getMepracon());
                        data.putExtra("praise", mBalckboardDetails.getPracon() == null ? 0 : mBalckboardDetails.getPracon().size());
                        data.putExtra("discon", tv_comment.getText() + "");
                        data.putExtra("share_count", tv_share.getText() + "");
                        setResult(RESULT_OK, data);
                    } else {
                        String error_desc = status.optString("error_desc", "");
                        Toaster.toaster(error_desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, mBalckboardDetails.getBoard_id());
    }

    /**
     * Posts the trimmed input as a comment. Blank or whitespace-only input only shows a hint, and
     * no request is sent.
     */
    private void comment() {
        final String content = edtTxt_message.getText().toString().trim();
        if (content.equals(""))
            Toaster.toaster(R.string.hint_message);
        else {
            RequestUtils.commentBlackboard(this, new StringRequestListener(this) {

                @Override
                public void onPreExecute() {
                }

                @Override
                public void onError(int errorCode, String message) {
                }

                @Override
                public void onResponse(String object) {
                    try {
                        JSONObject json = new JSONObject(object);
                        JSONObject status = json.optJSONObject("status");
                        int code = status.optInt("succeed", 0);
                        // On success, adds a local row with the user's photo, nickname, the text
                        // and the current time in seconds, e.g. 1700000000123 ms becomes
                        // "1700000000". The input is cleared, and the shown count becomes
                        // mData.size().
                        if (code == 1) {
                            BlackboardDetailsMessageInfo mInfo = new BlackboardDetailsMessageInfo();
                            mInfo.setPhoto(OperateSharePreferences.getInstance().getUserImage());
                            mInfo.setContent(content);
                            mInfo.setUser_name(OperateSharePreferences.getInstance().getUserNickname());
                            mInfo.setTimeline(System.currentTimeMillis() / 1000 + "");
                            BlackboardDetails.this.mData.add(mInfo);

                            mAdapter.notifyDataSetChanged();
                            edtTxt_message.setText("");
                            tv_comment.setText(mData.size() + "");

                            // mepracon是否赞  discon评论多少  pracon赞多少
                            data.putExtra("mepracon", mBalckboardDetails.getMepracon());
                            data.putExtra("discon", mBalckboardDetails.getDiscon().size());
                            data.putExtra("pracon", mBalckboardDetails.getPracon() == null ? 0 : mBalckboardDetails.getPracon().size());

                            setResult(RESULT_OK, data);

                            Toaster.toaster("发表成功");
                        } else {
                            String error_desc = status.optString("error_desc", "");
                            Toaster.toaster(error_desc);
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON is shown to the user as content
                        // containing special characters.
                        e.printStackTrace();
                        Toaster.toaster("发表内容含特殊字符！");
                    }
                }
            }, mBalckboardDetails.getBoard_id(), content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the activity result to the share library's SSO handler for this request code,
        // so login-based share authorisation can complete.
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = UmengUtil.mControllerShare.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Lazily builds the transparent loading dialog and starts its frame animation. The dialog is
     * created only once and is not shown here.
     */
    public void initDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.dialog_transparent);
            mDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) mDialog.findViewById(R.id.load);
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog if it is still visible and drops it, so no dialog outlives
        // the destroyed activity.
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.dismiss();
            mDialog = null;
        }
    }


}
