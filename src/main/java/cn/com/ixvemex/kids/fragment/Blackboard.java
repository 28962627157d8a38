/*
 * Shows a paged, pull-to-refresh list of blackboard posts, lets the user open, delete and share
 * each one, and shows an optional banner that links to a web page. On the first view creation it
 * loads page 1 and the banner data. Pull-down reloads page 1 and replaces the list, while pull-up
 * requests the next page and appends it, and the shared page counter is rolled back when a request
 * fails. Row buttons reported by the adapter lead to the details screen, a delete confirmation or
 * the share flow, and results from the details screen are merged back into the entry stored in
 * selectedPosition. Every list change goes through mData and is followed by notifyDataSetChanged.
 */
package cn.com.ixvemex.kids.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.BlackboardAdapter;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.ui.BlackboardDetails;
import cn.com.ixvemex.kids.ui.WebActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

import net.bravatra.library.entity.BlackboardInfoNEW;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.NetUtil;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.UmengUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Blackboard extends BaseFragment implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    /**
     * Inflated root kept across view recreations, so the list, its data and the banner survive
     * without reloading.
     */
    View mContainer;
    private PullToRefreshListView mPullToRefreshListView;
    private BlackboardAdapter mAdapter;
    /**
     * Backing list shared with the adapter; every change here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private Entities<BlackboardInfoNEW> mData;
    /**
     * Loading dialog, created lazily the first time a load asks for it; once it exists,
     * onPreExecute shows it for every later list request as well.
     */
    private Dialog mDialog;
    /**
     * Page number sent with the list request; starts at 1, is raised by pull-up and is lowered
     * again when that request fails.
     */
    private int page = 1;
    /**
     * When true, a successful response is appended to mData; when false, mData is cleared first.
     */
    private boolean isAdd;
    /**
     * Index of the entry opened in the details screen; onActivityResult applies the returned
     * changes to this index.
     */
    private int selectedPosition;
    private FrameLayout fl_entrance;
    private ImageView entrance;
    private ImageView iv_close;
    /**
     * banner_pic and active_url are parallel lists filled by getActiveURL; only index 0 of each is
     * used.
     */
    ArrayList<String> banner_pic = new ArrayList<String>();
    ArrayList<String> active_url = new ArrayList<String>();


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reused view: it is detached from its old parent, because Android allows a view only one
        // parent and the container adds it again. No data is reloaded in this case.
        if (mContainer != null) {
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            if (parent != null) {
                parent.removeView(mContainer);
            }
            UmengUtil.initShare(getActivity());
        } else {
            // First creation: the share controller is set up, the layout inflated, and page 1 and
            // the banner data are requested.
            UmengUtil.initShare(getActivity());
            mContainer = inflater.inflate(R.layout.fragment_blackboard, container, false);
            screenWidth = ContextUtils.getMetrics(getActivity()).widthPixels;
            initView();
            page = 1;
            isAdd = false;
            getBlackboardList(false);
            getActiveURL();
        }
        return mContainer;
    }

    public void update() {
    }

    private void initView() {
        fl_entrance = (FrameLayout) mContainer.findViewById(R.id.fl_entrance);
        entrance = (ImageView) mContainer.findViewById(R.id.entrance); //广告图片
        entrance.setOnClickListener(this);
        iv_close = (ImageView) mContainer.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        mPullToRefreshListView = (PullToRefreshListView) mContainer.findViewById(R.id.listView);
        mPullToRefreshListView.setEmptyView(View.inflate(getActivity(), R.layout.blank_text, null));
        mData = new Entities<BlackboardInfoNEW>();
        mAdapter = new BlackboardAdapter(getActivity(), mData);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        // Image loading is paused while the list flings and resumed once scrolling stops, so rows
        // skipped during a fast scroll do not start downloads.
        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else if (scrollState == SCROLL_STATE_FLING) {
                    ImageLoader.getInstance().pause();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mAdapter.setOnBtnClickListener(new BlackboardAdapter.OnBtnClickListener() {
            @Override
            public void OnClick(int position, int type) {
                // Types 0, 1 and 4 to 8 open the details screen and type 2 asks to delete; any
                // other type, including 3, does nothing.
                switch (type) {
                    case 0:
                        blackboardDetails(position);
                        break;
                    case 1:
                        blackboardDetails(position);
                        break;
                    case 2:
                        deleteBlackboard(position);
                        break;
                    case 4:
                        blackboardDetails(position);
                        break;
                    case 5:
                        blackboardDetails(position);
                        break;
                    case 6:
                        blackboardDetails(position);
                        break;
                    case 7:
                        blackboardDetails(position);
                        break;
                    case 8:
                        blackboardDetails(position);
                        break;
                }
            }

            @Override
            public void OnShareClick(int position, int select) {
                // The post id is read at tap time and passed on together with the chosen image
                // index.
                String id = mData.get(position).getBoard_id();
                //获取分享的url
                getShareBlackboardUrl(id, position, select);
            }
        });
    }

    /**
     * 获得可分享的url
     */
    public void getShareBlackboardUrl(final String id, final int position, final int select) {
        RequestUtils.getShareBlackboardURL(getActivity(), new StringRequestListener(getActivity()) {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        JSONObject data = json.optJSONObject("data");
                        String share_url = data.optString("share_url");
                        // The target URL is the server's share_url plus "/" plus the post id.
                        String url = share_url + "/" + id;
                        Log.i("URL    " + url);

                        //图文混分享
                        String blackboards_content = "" + mData.get(position).getContent();
                        String ImageUrl;
                        // With no image list, or an empty one, an empty image URL is shared;
                        // otherwise the image at index select is used, so select must be a valid
                        // index in that list.
                        if (mData.get(position).getMg_url() == null || mData.get(position).getMg_url().size() == 0) {
                            ImageUrl = "";
                        } else {
                            ImageUrl = mData.get(position).getMg_url().get(select);
                        }
                        Log.i("ImageUrl    " + ImageUrl);
                        shareImage(id, position, blackboards_content, ImageUrl, url);

                    } else {
                        // On a failed status, the server's error_desc is shown, or an empty toast
                        // if it is absent.
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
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
    private void shareImage(final String id, final int position, String content, String ImageUrl, String url) {
        UmengUtil.initShare(getActivity());
        // A trailing space is appended to the post text before sharing.
        String shareContent = content + " ";
        String shareTitle = "来自“看孩子”分享";
        String shareTargetUrl = url;
        String appWebSite = url;
        // Image id 0 is passed along with the image URL, which supplies the picture.
        int shareImageId = 0;
        UmengUtil.initShareContent(getActivity(), shareContent, shareTitle, shareTargetUrl, appWebSite, shareImageId, ImageUrl);
        // The share library's own toast is turned off, so only the toasts below are shown.
        UmengUtil.mControllerShare.getConfig().closeToast();
        UmengUtil.mControllerShare.openShare(getActivity(), new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                // Code 200 counts as success; code 40000 shows no message; any other code shows a
                // failure toast.
                if (eCode == 200) {
                    Toaster.toaster("分享成功");
                    sendShareSuccess(id);
                    // An empty or null count becomes "1"; otherwise the text is parsed and raised
                    // by one, so "4" becomes "5".
                    if (TextUtils.isEmpty(mData.get(position).getShare_count())) {
                        mData.get(position).setShare_count("1");
                    } else {
                        Integer encourage_count = Integer.parseInt(mData.get(position).getShare_count());
                        mData.get(position).setShare_count("" + (encourage_count + 1));
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (eCode != 40000) {
                    Toaster.toaster("分享失败");
                }
            }
        });
    }

    /**
     * 向服务器发出分享成功的调用
     */
    private void sendShareSuccess(String id) {
        RequestUtils.sendShareSuccess(getActivity(), id, new StringRequestListener(getActivity()) {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(String object) {
            }
        });
    }

    /**
     * Asks for confirmation in a modal dialog, then sends the delete request for the post at
     * index. The entry is removed from mData only after the server confirms.
     */
    private void deleteBlackboard(final int index) {
        Dialog promptDialog = new Dialog(getActivity(), R.style.dialog);
        promptDialog.setContentView(R.layout.dialog);
        TextView hint = (TextView) promptDialog.findViewById(R.id.hint);
        hint.setText(R.string.hint_delete);
        promptDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promptDialog != null) promptDialog.dismiss();
            }
        });
        promptDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promptDialog != null) promptDialog.dismiss();
                // The id is captured as a string when confirm is pressed, so the matching entry
                // can be found again later even if the list changed.
                final String boardId = String.valueOf(mData.get(index).getBoard_id());
                RequestUtils.deleteBlackboard(getActivity(), new StringRequestListener(getActivity()) {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                    }

                    @Override
                    public void onResponse(String object) {
                        try {
                            JSONObject json = new JSONObject(object);
                            if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                                // On success, the first element of the data array is shown as the
                                // message.
                                Toaster.toaster(json.optJSONArray("data").optString(0));
                                // The list may have been reloaded meanwhile, so the entry is
                                // looked up again by the board id that was sent to the server.
                                for (int i = 0; i < mData.size(); i++) {
                                    if (boardId.equals(String.valueOf(mData.get(i).getBoard_id()))) {
                                        mData.removeEntity(i);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } else {
                                Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, mData.get(index).getBoard_id());
            }
        });

        // Back presses and touches outside are both disabled, so the dialog only closes through
        // one of its two buttons.
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.setCancelable(false);
        promptDialog.show();
    }

    /**
     * Requests the current page and either replaces or appends mData depending on isAdd. The
     * loading dialog is built only when isShowDialog is true and none exists yet.
     */
    private void getBlackboardList(boolean isShowDialog) {
        if (mDialog == null && isShowDialog) {
            mDialog = new Dialog(getActivity(), R.style.dialog_transparent);
            mDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) mDialog.findViewById(R.id.load);
            // The loading image's drawable must be an AnimationDrawable, or this cast fails.
            AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }
        RequestUtils.getBlackBoardList(getActivity(), new StringRequestListener(getActivity()) {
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
                // The pull-to-refresh header or footer is reset before parsing, so it stops
                // spinning even if parsing fails.
                mPullToRefreshListView.onRefreshComplete();
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        if (!isAdd) {
                            // A fresh load clears the old rows and tells the adapter at once, so
                            // the list never shows stale entries next to the new data.
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // The data field is parsed with fastjson into post objects and added in
                        // server order.
                        mData.addAll(JSON.parseObject(json.optString("data"), new TypeReference<ArrayList<BlackboardInfoNEW>>() {
                        }));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                        // Rolls back the page advanced by pull-up, so the next pull-up asks for
                        // the same page again; for example, a failed request for page 3 sets page
                        // to 2. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Same rollback on a network or HTTP error, after the dialog is closed.
                if (page > 1) {
                    page--;
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        }, "" + page);
    }


    /**
     * Loads the banner list only when a network connection is available; without one, the banner
     * frame keeps its layout state.
     */
    private void getActiveURL() {
        if (NetUtil.checkNetWorkStatu(getActivity())) {
            RequestUtils.getActiveURL(getActivity(), new StringRequestListener(getActivity()) {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onResponse(String object) {
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(object);
                    if (json.getJSONObject("status").getIntValue("succeed") == 1) {
                        JSONArray data = json.getJSONArray("data");
                        // Each entry adds one picture and one link, keeping the two lists
                        // index-aligned. The lists are appended to and never cleared here.
                        for (int i = 0; i < data.size(); i++) {
                            com.alibaba.fastjson.JSONObject o = (com.alibaba.fastjson.JSONObject) data.get(i);
                            banner_pic.add(o.getString("banner_pic"));
                            active_url.add(o.getString("active_url"));
                        }
                        if (banner_pic.size() > 0) {
                            // The banner is hidden when the first picture URL is empty; otherwise
                            // it is shown and the image is loaded into it.
                            if (TextUtils.isEmpty(banner_pic.get(0))) {
                                fl_entrance.setVisibility(View.GONE);
                            } else {
                                fl_entrance.setVisibility(View.VISIBLE);
                                Log.i("banner_pic   " + banner_pic.get(0));
                                ImageLoader.getInstance().displayImage(banner_pic.get(0), entrance, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        // If the image fails to load, the whole banner frame is
                                        // hidden again instead of leaving an empty area.
                                        fl_entrance.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                            }
                        } else {
                            // An empty data array also hides the banner.
                            fl_entrance.setVisibility(View.GONE);
                        }

                    } else {
                        // fastjson's getString returns null for a missing error_desc, which is
                        // passed straight to the toast.
                        Toaster.toaster(json.getJSONObject("status").getString("error_desc"));
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        isAdd = false;
        getBlackboardList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        isAdd = true;
        getBlackboardList(false);
    }

    /**
     * Remembers the index so onActivityResult can update the same entry, then opens the details
     * screen with the post id and current share count using request code 1.
     */
    private void blackboardDetails(int position) {
        selectedPosition = position;
        Intent intent = new Intent(getActivity(), BlackboardDetails.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", mData.get(position).getBoard_id());
        intent.putExtra("share_count", mData.get(position).getShare_count());
        startActivityForResult(intent, 1);
    }

    /**
     * Joins the names with commas and appends a fixed suffix; for example, ["A","B"] gives "A,B"
     * plus the suffix. A null array gives "", and an empty array gives only the suffix.
     */
    private String showPerson(JSONArray pracon) {
        String showPracon = "";
        String s;
        if (pracon == null) {
            s = "";
        } else {
            for (int x = 0; x < pracon.size(); x++) {
                if (x == 0) {
                    showPracon += pracon.getString(x);
                } else {
                    showPracon += "," + pracon.getString(x);
                }
            }
            s = showPracon + "赞过！";
        }
        return s;
    }

    /**
     * Screen width in pixels, set from the display metrics on first view creation.
     */
    int screenWidth;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first offered to the share library's single sign-on handler for that
        // request code, so login callbacks from sharing reach the share controller.
        UMSsoHandler ssoHandler = UmengUtil.mControllerShare
                .getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Only OK results for request code 1 with non-null data are merged into the entry at
        // selectedPosition; this assumes the list has not been reordered since the details screen
        // opened.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        boolean isDelete = data.getBooleanExtra("isDelete", false);
                        // mepracon defaults to -1 when absent, which matches neither branch below,
                        // so the local like state is left unchanged.
                        int mepracon = data.getIntExtra("mepracon", -1);
                        int pracon = data.getIntExtra("praise", 0);
                        String discon = data.getStringExtra("discon");
                        String share_count = data.getStringExtra("share_count");
                        if (isDelete) {
                            mData.removeEntity(selectedPosition);
                        } else {
                            // Liked on the details screen but not locally: the user's nickname is
                            // added to the liker names (creating the list if null), and the flag
                            // is set.
                            if (mepracon == 1 && mData.get(selectedPosition).getMepracon() == 0) {
                                if (mData.get(selectedPosition).getPracon_name() == null) {
                                    ArrayList<String> array = new ArrayList<String>();
                                    mData.get(selectedPosition).setPracon_name(array);
                                }
                                mData.get(selectedPosition).getPracon_name().add(OperateSharePreferences.getInstance().getUserNickname());
                                mData.get(selectedPosition).setMepracon(mepracon);
                            } else if (mepracon == 0 && mData.get(selectedPosition).getMepracon() == 1) {
                                mData.get(selectedPosition).setMepracon(mepracon);
                                mData.get(selectedPosition).setPracon(mData.get(selectedPosition).getPracon() - 1);
                                int index = mData.get(selectedPosition).getPracon_name().indexOf(OperateSharePreferences.getInstance().getUserNickname());
                                if (index != -1) {
                                    mData.get(selectedPosition).getPracon_name().remove(index);
                                }
                            }
                            // The returned praise count replaces the local one; because its
                            // default is 0 rather than -1, a missing extra sets the count to 0,
                            // and any value other than -1 overrides the decrement above.
                            if (pracon != -1) {
                                mData.get(selectedPosition).setPracon(pracon);
                            }
                            // A non-empty comment count is parsed to an int and stored; an empty
                            // or missing one keeps the old value.
                            if (!TextUtils.isEmpty(discon)) {
                                Integer encourage_count = Integer.parseInt(discon);
                                mData.get(selectedPosition).setDiscon(encourage_count);
                            }
                            // The share count is always overwritten with the returned value, even
                            // when that value is null.
                            mData.get(selectedPosition).setShare_count(share_count);

                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * 刷新页面
     */
    public void updateDate() {
        page = 1;
        isAdd = false;
        getBlackboardList(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entrance:
                // The banner opens the first collected link in a web screen; with no links
                // collected, a tap does nothing.
                if (active_url.size() > 0) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("active_url", active_url.get(0));
                    startActivity(intent);
                }
                break;
            case R.id.iv_close:
                // Closing hides the banner for this view only; nothing is stored, so a new
                // fragment instance loads and shows it again.
                fl_entrance.setVisibility(View.GONE);
                break;

        }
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
        // The loading dialog is dismissed before the fragment goes away so it is not left attached
        // to the activity window, and the field is cleared.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }


    }
}
