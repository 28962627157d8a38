/*
 * Shows one discovery item in a WebView page built from the current user id and the item id. The
 * header shares a link and image, and the screen also has a praise toggle and a slide-up comment
 * panel. onCreate reads the "info" parcelable first, because the praise flag, the page URL, the
 * share data and every request depend on it. Comment and praise requests go through RequestUtils,
 * and a reply whose status.succeed equals 1 updates the icon or asks the page script to add the
 * new comment. On that success the screen also sets RESULT_OK, and Back steps through WebView
 * history before leaving.
 */
package cn.com.ixvemex.kids2.module.main.browse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Locale;

import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.UmengUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FaxianXiangqingActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Slide-in and slide-out animations, played on the comment panel when it opens and when it
     * closes.
     */
    private Animation anim_in, anim_out;
    private View layout_comment;
    private TextView txt_textCount;
    private EditText et_comment;
    private TextView txt_commentNum;
    private WebView mWebView;
    /**
     * Local praise state, seeded from the item's is_zan flag and flipped only after the server
     * confirms a toggle; it decides whether a tap on the praise button praises or cancels.
     */
    private boolean isPraise;
    private ImageView zan;
    private FaxianListInfo mInfo;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baike_xiangqing);
        anim_in = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        anim_out = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        // The "info" extra must be present, since the next line and nearly every later step
        // dereference mInfo.
        mInfo = getIntent().getParcelableExtra("info");
        isPraise = mInfo.getIs_zan() == 1;
        initHead();
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.canGoBackOrForward(5);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Loads every clicked link inside this same WebView instead of handing it off, which
        // builds the history that onBackPressed walks back through.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The page URL carries both the user id and the item id, while the share link built in
        // initHead carries only the item id.
        mWebView.loadUrl(String.format(Locale.getDefault(), "http://share-host.example/share/gudu/index/uid/%s/id/%s.html", AccountProxy.getAccountProxy().getModel().getUser_id(), mInfo.getId()));
        // Runs after mInfo and isPraise are set, because it reads both to pick the praise icon and
        // fill the comment count.
        initView();
    }

    private void initView() {
        findViewById(R.id.comment).setOnClickListener(this);
        findViewById(R.id.go_comment).setOnClickListener(this);
        findViewById(R.id.zan).setOnClickListener(this);
        zan = (ImageView) findViewById(R.id.zan_icon);
        // Filled icon when already praised, outlined otherwise; the praise and cancel callbacks
        // swap between these same two drawables.
        if (isPraise) {
            zan.setImageResource(R.drawable.bk_zan);
        } else {
            zan.setImageResource(R.drawable.bk_zan_);
        }
        txt_commentNum = (TextView) findViewById(R.id.commentNum);
        txt_commentNum.setText(mInfo.getComment());
        layout_comment = findViewById(R.id.layout_comment);
        // The panel starts hidden and is opened only by the comment button in onClick.
        layout_comment.setVisibility(View.GONE);
        txt_textCount = (TextView) layout_comment.findViewById(R.id.tv_textCount);
        et_comment = (EditText) layout_comment.findViewById(R.id.et_comments);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Live counter against a 100 limit, e.g. typing "hello" shows 5/100; this code
                // only displays the count and does not cut the text.
                txt_textCount.setText(s.toString().length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        layout_comment.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_comment.startAnimation(anim_out);
                layout_comment.setVisibility(View.GONE);
                // Clearing the field also resets the counter to 0/100 through the watcher above.
                et_comment.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        layout_comment.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and is rejected with a
                // toast instead of being sent.
                String content = et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toaster.toaster("评论内容不能为空");
                } else {
                    layout_comment.startAnimation(anim_out);
                    layout_comment.setVisibility(View.GONE);
                    // The field is cleared before the request goes out; if it fails, onError in
                    // sendComment puts the text back.
                    et_comment.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    sendComment(content);
                }
            }
        });

    }

    private void initHead() {
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ImageView imageView = (ImageView) findViewById(R.id.iv_right);
        imageView.setImageResource(R.drawable.share);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first image as the share thumbnail, or null when the image list is null
                // or empty.
                String imageUrl = (mInfo.getImgs() == null || mInfo.getImgs().isEmpty()) ? null : mInfo.getImgs().get(0);
                shareImage(mInfo.getTitle(), mInfo.getTitle(), imageUrl, String.format(Locale.getDefault(), "http://share-host.example/share/gudu/index/id/%s.html", mInfo.getId()), FaxianXiangqingActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment:
                layout_comment.startAnimation(anim_in);
                layout_comment.setVisibility(View.VISIBLE);
                // Makes the field focusable and focuses it, so typing goes straight into the
                // comment box once the panel slides in.
                et_comment.setFocusable(true);
                et_comment.setFocusableInTouchMode(true);
                et_comment.requestFocus();
                et_comment.findFocus();
                break;
            case R.id.go_comment:
                if (mWebView != null) {
                    // Calls the page's own goCom script function inside the loaded document.
                    mWebView.loadUrl("javascript:goCom()");
                }
                break;
            case R.id.zan:
                // Disabled at once so a double tap cannot start two toggles; the request callbacks
                // re-enable it on a response or an error.
                v.setEnabled(false);
                if (isPraise) {
                    cancelPraise(v);
                } else {
                    praise(v);
                }
                break;
            default:
                break;
        }
    }

    /***
     * 分享
     *
     * @param title
     * @param content
     * @param url
     * @param context
     */
    private void shareImage(String title, String content,
                            String ImageUrl, String url,
                            Context context) {

        // Configures the shared Umeng controller, fills its content, then opens the share panel. A
        // callback code of 200 counts as success, and any other code shows a failure toast. The
        // panel opens only when the context is an Activity; otherwise a toast reports a bad
        // argument.
        UmengUtil.initShareWithoutKanKan(this);

        // A single trailing space is appended to the content text before it is handed to the share
        // content.
        String share_content = content + " ";
        String share_title = title;
        String share_targetUrl = url;
        String appWebSite = url;
        // Image resource id 0 is passed, alongside ImageUrl, for the share image.
        int share_imageId = 0;
        UmengUtil.initShareContent(context, share_content, share_title,
                share_targetUrl, appWebSite, share_imageId, ImageUrl);

        if (context instanceof Activity) {
            Activity ac = (Activity) context;
            UmengUtil.mControllerShare.openShare(ac, new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode,
                                       SocializeEntity entity) {
                    if (eCode == 200) {
                        Toaster.toaster("分享成功");
                    } else {
                        Toaster.toaster("分享失败");
                    }
                }
            });
        } else {
            Toaster.toaster(context, "传递参数错误..");
        }
    }

    /***
     * 发表评论
     *
     * @param content
     */
    private void sendComment(final String content) {
        // Posts the text for this item and user. On success it runs the page's addComNew script so
        // the new comment shows without a reload, and sets RESULT_OK. Otherwise it toasts the
        // server's error_desc. JSON parse errors are only printed.
        RequestUtils.guduComment(this, mInfo.getId(), AccountProxy.getAccountProxy().getModel().getUser_id(), content, new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onResponse(String object) {
                super.onResponse(object);
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", -1) == 1) {
                        Toaster.toaster("评论成功");
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:addComNew()");
                        }
                        setResult(RESULT_OK);
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                // Restores the user's text after a request error, since the confirm handler
                // cleared the field before sending.
                et_comment.setText(content);
            }
        });
    }

    /***
     * 赞
     *
     * @param view
     */
    private void praise(final View view) {
        // On succeed == 1 it switches to the filled icon, sets isPraise and sets RESULT_OK; any
        // other reply toasts error_desc. The button is re-enabled on every response or error, so
        // the next tap can toggle again.
        RequestUtils.guduZan(this, mInfo.getId(), AccountProxy.getAccountProxy().getModel().getUser_id(), new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                view.setEnabled(false);
            }

            @Override
            public void onResponse(String object) {
                super.onResponse(object);
                // Re-enabled before parsing, so the button comes back even when the reply is not
                // valid JSON.
                view.setEnabled(true);
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", -1) == 1) {
                        zan.setImageResource(R.drawable.bk_zan);
                        isPraise = true;
                        setResult(RESULT_OK);
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                view.setEnabled(true);
            }
        });
    }

    /***
     * 取消赞
     *
     * @param view
     */
    private void cancelPraise(final View view) {
        // Sends the same guduZan request as praise; only the success branch differs, restoring the
        // outlined icon and clearing isPraise.
        RequestUtils.guduZan(this, mInfo.getId(), AccountProxy.getAccountProxy().getModel().getUser_id(), new StringRequestListener(this) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                view.setEnabled(false);
            }

            @Override
            public void onResponse(String object) {
                super.onResponse(object);
                view.setEnabled(true);
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", -1) == 1) {
                        zan.setImageResource(R.drawable.bk_zan_);
                        isPraise = false;
                        setResult(RESULT_OK);
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                view.setEnabled(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView and closes the screen only
        // when no history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
