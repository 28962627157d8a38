/*
 * Wraps one KanKan post model and supplies both the network calls for posts and the code that
 * binds a post to its views. Static methods build a fastjson parameter object, queue a Request or
 * ModelListRequest on API.getApi() or call RequestUtils, and pass results to the caller's
 * listeners; list calls turn each array element into a KanKanProxy holding a parsed KanKan.
 * Instance methods fill the title bar, image grid, single image cells, retweet text, button bar
 * and video button for the wrapped post. Throughout, a non-null sharedata marks a retweet, and
 * then counts, like state, id, images and share content come from the shared original rather than
 * the outer post. State shared across calls includes the static high_definition and customPlatform
 * fields and the counters in the model, which the button bar changes before the server answers.
 */
package cn.com.ixvemex.kids2.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.api.API;
import cn.com.ixvemex.kids2.api.NetLietener;
import cn.com.ixvemex.kids2.api.URLSet;
import cn.com.ixvemex.kids2.api.request.ModelListRequest;
import cn.com.ixvemex.kids2.api.request.Request;
import cn.com.ixvemex.kids2.model.base.KBaseModelProxy;
import cn.com.ixvemex.kids2.module.main.kankan.OriginPicTextCommentDetailActivity;
import cn.com.ixvemex.kids2.module.main.kankan.ZanChangeEvent;
import cn.com.ixvemex.kids2.module.main.kankan.event.KanKanDidDeleteEvent;
import cn.com.ixvemex.kids2.module.main.kankan.event.KanKanPlay;
import cn.com.ixvemex.kids2.module.main.kankan.image.ImageDetailsActivity;
import cn.com.ixvemex.kids2.module.main.kankan.kankanitemdetail.activity.BaseDetailActivity;
import cn.com.ixvemex.kids2.module.main.kankan.logic.ImageAdapter;
import cn.com.ixvemex.kids2.module.personalCenter.PersonalCenterActivity;
import cn.com.ixvemex.kids2.module.personalCenter.UserInfo;
import cn.com.ixvemex.kids2.module.post.idea.IdeaActivity;
import cn.com.ixvemex.kids2.module.post.picselect.bean.ImageInfo;
import cn.com.ixvemex.kids2.utilis.ImageUtil;
import cn.com.ixvemex.kids2.utilis.RelativeDateFormat;
import cn.com.ixvemex.kids2.utilis.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.volley.VolleyError;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;
import com.rdxer.xxlibrary.javaExtension.IEXValue;
import com.rdxer.xxlibrary.javaExtension.IEXValue2;
import com.rdxer.xxlibrary.javaExtension.IEXValueCompose;
import com.rdxer.xxlibrary.javaExtension.ListEX;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.UmengUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Holds one post through getModel()/setModel() from the base class; every instance method reads or
 * changes that model, or its sharedata when the post is a retweet.
 */
public class KanKanProxy extends KBaseModelProxy<KanKan> {
    /**
     * Chosen per instance by setNeedJumpToPlay; fillVideo reads it to decide whether the play
     * button posts a KanKanPlay event or opens another screen. It starts false, so a play tap
     * opens a screen unless a caller switches it on.
     */
    private boolean isNeedJumpToPlay = false;
    /**
     * True whenever sharedata is non-null, even when it is an empty object; the list parsers turn
     * an array-valued sharedata into an empty object, so such posts still count as retweets and
     * the null user fields of the original are then read as a removed original.
     */
    public boolean isRetweet() {
        return getModel().getSharedata() != null;
    }

    /**
     * Sends user, board and content to URLSet.interact with cat fixed at "0", the value created
     * also uses for posts without an accessory. Because getTargetData returns the whole response,
     * okListener receives the raw JSONObject both as res and as response; failures and network
     * errors go straight to the caller's listeners.
     */
    public static void interact(String user_id, String board_id, String content, final OKListener okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject parames = new JSONObject();
        parames.put("user_id", user_id);
        parames.put("board_id", board_id);
        parames.put("content", content);
        parames.put("cat","0");


        // An anonymous Request subclass is needed so getTargetData can be overridden; the wrapping
        // OKListener only forwards to the final okListener captured from the parameters.
        Request request = new Request(URLSet.interact, parames, new OKListener() {
            @Override
            public void onOK(Object res, JSONObject response) {
                okListener.onOK(res, response);
            }
        }, failedListener, errorListener) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                return response;
            }
        };
        // Queuing is asynchronous: the method returns at once and the listeners run later, when
        // the queue delivers the response.
        API.getApi().addToRequestQueue(request);
    }

    /**
     * Static, so one switch governs every proxy in the process: true selects mg_url lists, false
     * the mg_re_url lists, and displayLongPic also reads it. It starts false.
     */
    public static boolean high_definition = false;

    public List<String> getImageList() {
        return high_definition ? getModel().getMg_url() : getModel().getMg_re_url();
    }

    /**
     * The annotation keeps fastjson from writing this getter out as a property when a proxy is
     * serialized. It reads sharedata without a null check, so callers test isRetweet() first, as
     * fillKanKanImageList does.
     */
    @JSONField(serialize = false)
    public List<String> getRetweetImageList() {
        return high_definition ? getModel().getSharedata().getMg_url() : getModel().getSharedata().getMg_re_url();
    }


    /**
     * Built once and shared by all title bars: the default avatar covers loading, empty URI and
     * failure, RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, and
     * CircleBitmapDisplayer draws the avatar round with a 1-pixel light grey border.
     */
    private static DisplayImageOptions mAvatorOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.avator_default)
            .showImageForEmptyUri(R.drawable.avator_default)
            .showImageOnFail(R.drawable.avator_default)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer(0xFFDFDFDF, 1))
            .build();

    /**
     * Binds the author row: avatar, name, relative time, occupation and constellation, then wires
     * the avatar tap to the personal centre and shows the delete action only to the post's owner.
     */
    public void fillTitleBar(final Activity activity, ImageView avatarIv, TextView nameTV, TextView dateTV, TextView constellation,
                             TextView tv_kankan_delete,
                             TextView profession) {
        ImageLoader.getInstance().displayImage(getModel().getPhoto(), avatarIv, mAvatorOptions);
        nameTV.setText(getModel().getUser_name() == null ? "" : getModel().getUser_name());
        // timeline holds seconds as a string; null or empty falls back to "0" (the epoch), and the
        // value is multiplied by 1000 because Date takes milliseconds, so "1500000000" becomes
        // 1500000000000. A non-numeric string makes parseLong throw NumberFormatException here.
        Date date = new Date(Long.parseLong(getModel().getTimeline() != null && !getModel().getTimeline().equals("") ? getModel().getTimeline() : "0") * 1000);
        dateTV.setText(RelativeDateFormat.format(date));
        profession.setText(getModel().getOccupation() == null ? "" : getModel().getOccupation());
        constellation.setText(getModel().getConstellation());


        // The tap opens the profile of whoever wrote the shown content: the original author for a
        // retweet, otherwise the poster.
        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a retweet whose original was removed has no author to open
                if(getModel().getSharedata()!=null &&getModel().getSharedata().getUser_name()==null){
                    return;
                }
                Intent intent = new Intent(activity,PersonalCenterActivity.class);
                // The profile screen receives this UserInfo as a fastjson string under "userInfo";
                // datasum starts at 0 and realname is empty because neither is known from the
                // post.
                UserInfo userInfo = new UserInfo();
                userInfo.setDatasum(0);
                if(isRetweet()){
                    userInfo.setConstellation(getModel().getSharedata().getConstellation());
                    userInfo.setUser_name(getModel().getSharedata().getUser_name());
                    userInfo.setUid(getModel().getSharedata().getUser_id());
                    userInfo.setRealname("");
                    userInfo.setPhoto(getModel().getSharedata().getPhoto());
                }else{
                    userInfo.setConstellation(getModel().getConstellation());
                    userInfo.setUser_name(getModel().getUser_name());
                    userInfo.setUid(getModel().getUser_id());
                    userInfo.setRealname("");
                    userInfo.setPhoto(getModel().getPhoto());
                }
                String ustr = JSON.toJSONString(userInfo);
                intent.putExtra("userInfo",ustr);
                activity.startActivity(intent);
            }
        });


        // Delete is offered only when the post has a non-empty user_id equal to the logged-in
        // account's id. The else branch hides the view explicitly, so a view that was made visible
        // for another post does not keep showing it.
        if (!TextUtils.isEmpty(getModel().getUser_id()) && getModel().getUser_id().equals(AccountProxy.getAccountProxy().getModel().getUser_id())) {
            tv_kankan_delete.setVisibility(View.VISIBLE);
            tv_kankan_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting asks for confirmation first; the negative button only cancels the
                    // dialog, so nothing is sent unless the positive button is pressed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("删除后无法撤销,确定要删除？")
                            .setCancelable(true)
                            .setIcon(R.drawable.logo)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletes with the logged-in id and the outer board_id, so a
                                    // retweet deletes the repost and not the original. Success
                                    // posts a KanKanDidDeleteEvent carrying this proxy so
                                    // subscribers can drop it; a server failure toasts its message
                                    // and a network error toasts a fixed text.
                                    deleteKanKan(activity, AccountProxy.getAccountProxy().getModel().getUser_id(), getModel().getBoard_id(), new OKListener() {
                                        @Override
                                        public void onOK(Object res, JSONObject response) {
                                            EventBus.getDefault().post(new KanKanDidDeleteEvent(KanKanProxy.this));
                                        }
                                    }, new FailedListener() {
                                        @Override
                                        public void onFailed(ProcessingError error) {
                                            ToastUtil.showShort(activity, "删除失败..." + error.getMessage());
                                        }
                                    }, new ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            ToastUtil.showShort(activity, "网络错误,删除失败...");
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });


                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        } else {
            tv_kankan_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Sends user and board id to URLSet.delboard; as in interact, getTargetData returns the whole
     * response, so okListener gets the raw JSONObject as both arguments.
     */
    public static void deleteKanKan(Activity activity, String user_id, String board_id, final OKListener okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject parames = new JSONObject();
        parames.put("user_id", user_id);
        parames.put("board_id", board_id);
        Request request = new Request(URLSet.delboard, parames, new OKListener() {
            @Override
            public void onOK(Object res, JSONObject response) {
                okListener.onOK(res, response);
            }
        }, failedListener, errorListener) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                return response;
            }
        };
        API.getApi().addToRequestQueue(request);
    }

    /**
     * Chooses the column count from the image count: 1→1, 2→2, 3→3, 4→2 (a 2×2 square), and
     * anything else, including null, 0 or more than 4, →3. For example, 5 images lay out as rows
     * of 3 and 2, and 9 as a 3×3 grid.
     */
    private static GridLayoutManager initGridLayoutManager(List<String> imageDatas, Context context) {
        GridLayoutManager gridLayoutManager;
        if (imageDatas != null) {
            switch (imageDatas.size()) {
                case 1:
                    gridLayoutManager = new GridLayoutManager(context, 1);
                    break;
                case 2:
                    gridLayoutManager = new GridLayoutManager(context, 2);
                    break;
                case 3:
                    gridLayoutManager = new GridLayoutManager(context, 3);
                    break;
                case 4:
                    gridLayoutManager = new GridLayoutManager(context, 2);
                    break;
                default:
                    gridLayoutManager = new GridLayoutManager(context, 3);
                    break;
            }
        } else {
            gridLayoutManager = new GridLayoutManager(context, 3);
        }
        return gridLayoutManager;
    }


    /**
     * Reads the pinned posts from data.stick and never returns null: a missing or empty array, or
     * an empty parse result, gives a new empty list. It expects data to be an object; a response
     * without it fails on getJSONObject("data").
     */
    public static List<KanKanProxy> parseStick(JSONObject response) {
        JSONArray array = response.getJSONObject("data").getJSONArray("stick");
        List list;
        if (array == null || array.size() < 1) {
            list = new ArrayList();
        } else {
            list = KanKanProxy.generateModelProxyList(array, KanKanProxy.class);
            if (list == null || list.size() < 1) {
                list = new ArrayList();
            }

        }
        return list;
    }

    /**
     * Loads the hot list with all four values sent as strings; the posts are read from a top-level
     * data array.
     */
    public static void getHotKanKanList(String userid, String cat, String offset, String limit, final OKListener<List<KanKanProxy>> okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", userid);
        jsonObject.put("cat", cat);
        jsonObject.put("offset", offset);
        jsonObject.put("limit", limit);

        ModelListRequest<KanKanProxy> request = new ModelListRequest<KanKanProxy>(URLSet.getHotKanKanList, jsonObject, new OKListener<List<KanKanProxy>>() {
            @Override
            public void onOK(List<KanKanProxy> res, JSONObject response) {
                okListener.onOK(res, response);
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                // A failure whose data is a JSONArray is passed to okListener as success with a
                // null list, so callers must accept res == null; any other failure goes to
                // failedListener.
                if (error.getResponse().get("data") instanceof JSONArray) {
                    okListener.onOK(null, error.getResponse());
                } else {
                    failedListener.onFailed(error);
                }
            }
        }, errorListener) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                return response.getJSONArray("data");
            }

            // Parses each element by hand: an array-valued sharedata is replaced by an empty
            // object before toJavaObject, so fastjson can bind it to the object-typed field, and
            // the resulting post counts as a retweet whose original has null fields.
            @Override
            protected List<KanKanProxy> parseResponseToTarget(JSONObject response) throws Exception {
                JSONArray res = (JSONArray) getTargetData(response);
                List<KanKanProxy> list = new ArrayList<KanKanProxy>(res.size());
                for (int i = 0; i < res.size(); i++) {
                    JSONObject r = res.getJSONObject(i);
                    if (r.get("sharedata") instanceof JSONArray) {
                        r.put("sharedata", new JSONObject());
                    }
                    KanKanProxy t = new KanKanProxy();
                    KanKan model = JSONObject.toJavaObject(r, KanKan.class);
                    t.setModel(model);
                    list.add(t);
                }
                return list;
            }
        };
        API.getApi().addToRequestQueue(request);
    }

    /**
     * Loads one page of the main list; page and type are sent as strings and the posts come from
     * data.dataall. Only page 1 also hands over the pinned posts from parseStick as the second
     * argument; later pages pass null there.
     */
    public static void getKanKanList(String userid, final int page, int type, final OKMultiListener<List<KanKanProxy>,List<KanKanProxy>> okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", userid);
        jsonObject.put("page", "" + page);
        jsonObject.put("type", "" + type);
        ModelListRequest<KanKanProxy> request = new ModelListRequest<KanKanProxy>(URLSet.getKanKanList, jsonObject, new OKListener<List<KanKanProxy>>() {
            @Override
            public void onOK(List<KanKanProxy> res, JSONObject response) {
                if(page==1){
                    okListener.onOK(res,parseStick(response),response);
                }else{
                    okListener.onOK(res,null,response);
                }
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                // As in getHotKanKanList, an array-valued data in a failure is turned into success
                // with both lists null; anything else reaches failedListener.
                if (error.getResponse().get("data") instanceof JSONArray) {
                    okListener.onOK(null,null, error.getResponse());
                } else {
                    failedListener.onFailed(error);
                }
            }
        }, errorListener) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                return response.getJSONObject("data").getJSONArray("dataall");
            }

            // Same per-element normalisation as in getHotKanKanList: an array sharedata becomes an
            // empty object before binding, so one odd element cannot stop the whole page from
            // parsing.
            @Override
            protected List<KanKanProxy> parseResponseToTarget(JSONObject response) throws Exception {
                JSONArray res = (JSONArray) getTargetData(response);
                List<KanKanProxy> list = new ArrayList<KanKanProxy>(res.size());
                for (int i = 0; i < res.size(); i++) {
                    JSONObject r = res.getJSONObject(i);
                    if (r.get("sharedata") instanceof JSONArray) {
                        r.put("sharedata", new JSONObject());
                    }
                    KanKanProxy t = new KanKanProxy();
                    KanKan model = JSONObject.toJavaObject(r, KanKan.class);
                    t.setModel(model);
                    list.add(t);
                }
                return list;
            }
        };
        API.getApi().addToRequestQueue(request);
    }

    /**
     * Uses the same endpoint and page/stick handling as getKanKanList but sends no type. It
     * overrides only getTargetData, so elements are parsed by ModelListRequest's own
     * parseResponseToTarget rather than by the sharedata normalisation above.
     */
    public static void getPersonalCenterKanKanList(String userid, final int page, final OKMultiListener<List<KanKanProxy>,List<KanKanProxy>> okListener, FailedListener failedListener, ErrorListener errorListener){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", userid);
        jsonObject.put("page", "" + page);
        ModelListRequest<KanKanProxy> request = new ModelListRequest<KanKanProxy>(URLSet.getKanKanList, jsonObject, new OKListener<List<KanKanProxy>>() {
            @Override
            public void onOK(List<KanKanProxy> res, JSONObject response) {
                if(page==1){
                    okListener.onOK(res,parseStick(response),response);
                }else{
                    okListener.onOK(res,null,response);
                }
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                if (error.getResponse().get("data") instanceof JSONArray) {
                    okListener.onOK(null,null, error.getResponse());
                } else {
                    failedListener.onFailed(error);
                }
            }
        }, errorListener) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                return response.getJSONObject("data").getJSONArray("dataall");
            }
        };
        API.getApi().addToRequestQueue(request);
    }

    /**
     * 填充图片
     *
     * @param context      上下文.
     * @param recyclerview recyclerview
     */
    public void fillKanKanImageList(Context context, RecyclerView recyclerview) {

	    // A retweet shows the original's images, and the choice between mg_url and mg_re_url
	    // follows high_definition in both branches.
	    List<String> imageDatas;
	    if (isRetweet()) {
		    imageDatas = getRetweetImageList();
	    } else {
		    imageDatas = getImageList();
	    }

        // With no images the grid is hidden and the method returns before any adapter is created.
        if (imageDatas == null || imageDatas.size() == 0) {
            recyclerview.setVisibility(View.GONE);
            return;
        }

        // A grid hidden by an earlier post without images is made visible again here, since it may
        // now be bound to a post that has them.
        if(recyclerview.getVisibility() == View.GONE){
            recyclerview.setVisibility(View.VISIBLE);
        }

	    GridLayoutManager gridLayoutManager = initGridLayoutManager(imageDatas, context);
	    // A new adapter is made on every call; it receives this proxy so its cells can read the
	    // post, for example through fillImageList.
	    ImageAdapter imageAdapter = new ImageAdapter(this, context);
	    recyclerview.setHasFixedSize(true);
	    recyclerview.setAdapter(imageAdapter);
	    recyclerview.setLayoutManager(gridLayoutManager);
	    imageAdapter.setData(imageDatas);
	    // setData runs after the adapter and layout manager are attached, and notifyDataSetChanged
	    // then redraws the grid with the new list.
	    imageAdapter.notifyDataSetChanged();
    }

    private void setOnLongClickListener(SubsamplingScaleImageView longImg, GifImageView gifImg, ImageView norImg, final Context context, final int position) {
    }

    /**
     * Loads urllist[position] through ImageLoader and shows it in one of three views stacked in
     * the same cell, making the other two INVISIBLE so they keep their layout space. All three
     * views open the same detail screen when tapped.
     */
    public void fillImageList(final Context context, final List<String> urllist, DisplayImageOptions options, final int position, final SubsamplingScaleImageView longImg, final ImageView norImg, final GifImageView gifImg, final ImageView imageLabel) {
        ImageLoader.getInstance().loadImage(urllist.get(position), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                // The GIF badge is set as soon as loading starts, from the URL suffix alone,
                // before any data has arrived.
                setLabelForGif(urllist.get(position), imageLabel);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // Display reads the file from the disk cache, so it depends on options that cache
                // on disk; when no cached file is found, the callback returns and only the badge
                // set at the start remains.
                File file = DiskCacheUtils.findInCache(urllist.get(position), ImageLoader.getInstance().getDiskCache());
                if (file == null)
                    return;
                // The GIF test is a case-sensitive suffix check on the loaded URI, so a ".GIF" URL
                // takes the bitmap branches below.
                if (imageUri.endsWith(".gif")) {
                    gifImg.setVisibility(View.VISIBLE);
                    longImg.setVisibility(View.INVISIBLE);
                    norImg.setVisibility(View.INVISIBLE);
                    displayGif(file, gifImg, imageLabel);
                } else if (ImageUtil.isLongImg(file, bitmap)) {
                    norImg.setVisibility(View.VISIBLE);
                    longImg.setVisibility(View.INVISIBLE);
                    gifImg.setVisibility(View.INVISIBLE);
                    displayNorImg(file, bitmap, norImg, imageLabel);
                } else {
                    norImg.setVisibility(View.VISIBLE);
                    longImg.setVisibility(View.INVISIBLE);
                    gifImg.setVisibility(View.INVISIBLE);
                    displayNorImg(file, bitmap, norImg, imageLabel);
                }

            }
        });


        // The three tap handlers are identical, so a tap on whichever view is visible opens
        // ImageDetailsActivity at the same position.
        longImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageDetailsActivity.class);
                // Copied into an ArrayList so it can go into the intent as a Serializable extra.
                // This is the mg_url list of the post whose images are shown (the original's for a
                // retweet), whatever high_definition is, and position must index it the same way
                // as urllist.
                intent.putExtra("imagelist_url", new ArrayList(isRetweet() ? getModel().getSharedata().getMg_url() : getModel().getMg_url()));
                intent.putExtra("image_position", position);
                context.startActivity(intent);
            }
        });


        gifImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageDetailsActivity.class);
                intent.putExtra("imagelist_url", new ArrayList(isRetweet() ? getModel().getSharedata().getMg_url() : getModel().getMg_url()));
                intent.putExtra("image_position", position);
                context.startActivity(intent);
            }
        });

        norImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageDetailsActivity.class);
                intent.putExtra("imagelist_url", new ArrayList(isRetweet() ? getModel().getSharedata().getMg_url() : getModel().getMg_url()));
                intent.putExtra("image_position", position);
                context.startActivity(intent);
            }
        });

        setOnLongClickListener(longImg,gifImg,norImg,context,position);

    }

    /**
     * Shows the GIF badge for URLs ending in ".gif" and hides the badge with GONE for anything
     * else, so a recycled cell does not keep a stale badge.
     */
    private static void setLabelForGif(String url, ImageView imageLabel) {
        if (url.endsWith(".gif")) {
            imageLabel.setVisibility(View.VISIBLE);
            imageLabel.setImageResource(R.drawable.timeline_image_gif);
        } else {
            imageLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a tall image in the subsampling view with the long-image badge. Zoom, pan and quick
     * scale are turned off so the view does not take touch gestures. With high_definition on, the
     * image starts from a state at scale 0 centred on (0,0) and its minimum scale type is set;
     * otherwise the view uses its defaults.
     */
    private static void displayLongPic(File file, Bitmap bitmap, SubsamplingScaleImageView longImg, ImageView imageLable) {
        imageLable.setVisibility(View.VISIBLE);
        imageLable.setImageResource(R.drawable.timeline_image_longimage);
        longImg.setZoomEnabled(false);
        longImg.setPanEnabled(false);
        longImg.setQuickScaleEnabled(false);

        if (high_definition) {
            longImg.setImage(ImageSource.uri(file.getAbsolutePath()),
                    new ImageViewState(0, new PointF(0, 0), 0));
            longImg.setMinimumScaleType(2);
        } else {
            longImg.setImage(ImageSource.uri(file.getAbsolutePath()));
        }
    }

    /**
     * Hiding the label here clears a GIF or long-image badge left on a recycled cell; the decoded
     * bitmap is shown centre-cropped to fill the cell.
     */
    public static void displayNorImg(File file, Bitmap bitmap, ImageView norImg, ImageView imageLable) {
        imageLable.setVisibility(View.GONE);
        norImg.setImageBitmap(bitmap);
        norImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Animates the GIF from the cached file rather than from the decoded bitmap, which holds a
     * single frame. If GifDrawable cannot read the file, the error is logged and the view keeps
     * whatever drawable it had.
     */
    public static void displayGif(File file, GifImageView gifImageView, ImageView imageLable) {
        imageLable.setVisibility(View.VISIBLE);
        imageLable.setImageResource(R.drawable.timeline_image_gif);
        GifDrawable gifDrawable;
        try {
            gifDrawable = new GifDrawable(file);
            gifImageView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            Log.e("appdev", e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Static and created once by shareImage, so it is added to the Umeng share config only once
     * per process; its click listener is replaced on every share so it uses the latest proxy and
     * context.
     */
    public static CustomPlatform customPlatform = null;
    /**
     * First asks the server for the share base URL, then shares this post through shareImage. A
     * retweet shares the original's board id, content and an image from its mg_url list. The link
     * is share_url + "/" + boardID, so a base "S" and board "42" give "S/42".
     */
    public void shareBlackboard(final Context context, final OKListener listener, final ErrorListener errorListener) {
        RequestUtils.getShareBlackboardURL(context, new StringRequestListener(context) {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(String object) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        org.json.JSONObject data = json.optJSONObject("data");
                        String boardID;
                        String content;
                        // A one-element array lets the anonymous IEXValue callbacks write a result
                        // that this method reads afterwards; if ListEX.fastObj never calls
                        // complete, the URL stays "".
                        String[] imageURL = {""};
                        if (isRetweet()) {
                            boardID = getModel().getSharedata().getBoard_id();
                            content = getModel().getSharedata().getContent();
                            ListEX.fastObj(getModel().getSharedata().getMg_url(), new IEXValue<String>() {
                                @Override
                                public void complete(String v) {
                                    imageURL[0] = v;
                                }
                            });

                        } else {
                            boardID = getModel().getBoard_id();
                            content = getModel().getContent();
                            ListEX.fastObj(getModel().getMg_url(), new IEXValue<String>() {
                                @Override
                                public void complete(String v) {
                                    imageURL[0] = v;
                                }
                            });
                        }


                        String url = data.optString("share_url") + "/" + boardID;
                        shareImage(content, imageURL[0], url, context, listener, errorListener);

                    } else {
                        // When succeed is not 1, the server's error_desc is toasted and nothing is
                        // shared.
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sets up the Umeng share panel with the post's text, title, link and image, and adds a custom
     * entry that reposts inside the app. A completed share with code 200 toasts success, reports
     * the share to the server and calls listener.onOK(null, null); other codes only toast failure.
     */
    private void shareImage(String content, String ImageUrl, String url, final Context context, final OKListener listener, final ErrorListener errorListener) {
        UmengUtil.initShare((Activity) context);
        UmengUtil.mControllerShare.getConfig().closeToast();
        if (customPlatform == null) {
            customPlatform = new CustomPlatform(SHARE_MEDIA.TWITTER.toString(), "分享到班级圈", R.mipmap.shared_to_kankan);
            UmengUtil.mControllerShare.getConfig().addCustomPlatform(customPlatform);
        }
        // The in-app repost entry opens IdeaActivity in repost mode with the fastjson form of the
        // shown post, the original for a retweet, so the repost points at the original rather than
        // at a repost of it.
        customPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
            @Override
            public void onClick(Context acontext, SocializeEntity entity, SocializeListeners.SnsPostListener aaalistener) {
                Intent intent = new Intent(context, IdeaActivity.class);
                intent.putExtra("ideaType", "转发");
                if (isRetweet()) {
                    intent.putExtra("kankan", JSON.toJSONString(getModel().getSharedata()));
                } else {
                    intent.putExtra("kankan", JSON.toJSONString(getModel()));
                }
                context.startActivity(intent);
            }
        };

        String shareContent = content + " ";
        String shareTitle = "来自“看孩子”分享";
        String shareTargetUrl = url;
        String appWebSite = url;
        int shareImageId = 0;

        UmengUtil.initShareContent(context, shareContent, shareTitle, shareTargetUrl, appWebSite, shareImageId, ImageUrl);

        // openShare needs an Activity; any other context only gets a toast and no panel.
        if (context instanceof Activity) {
            Activity ac = (Activity) context;
            UmengUtil.mControllerShare.openShare(ac, new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                    if (eCode == 200) {
                        Toaster.toaster("分享成功");
                        sendShareSuccess(context);
                        // The listener supplied by fillButtonBar raises the local share count by
                        // one; listener.onOK is reached only after a share with code 200.
                        listener.onOK(null, null);
                    } else {
                        Toaster.toaster("分享失败");
                    }
                }
            });
        } else {
            Toaster.toaster(context, "传递参数错误..");
        }
    }

    /**
     * Reports a completed share of getID(), so a retweet's share is counted for the original
     * board.
     */
    public void sendShareSuccess(Context context) {
        sendShareSuccess(context, null);
    }

    /**
     * The response body is not read; the report only tells the server that the share happened.
     */
    public void sendShareSuccess(Context context, final CallbackLisener c) {
        RequestUtils.sendShareSuccess(context, getID(), new StringRequestListener(context) {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(String object) {
            }
        });
    }


    /**
     * Binds the count labels and the like state, then wires share, comment and like taps. Each
     * label shows its number, or a fallback word when the count is 0; for example, 5 comments
     * shows "5". When the original of a retweet has been removed, all three taps are cleared at
     * the end.
     */
    public void fillButtonBar(final Activity activity, LinearLayout bottombar_retweet, LinearLayout bottombar_comment, LinearLayout bottombar_attitude, final TextView comment, final TextView redirect, CheckedTextView feedlike) {
        if (getDiscon() != 0) {
            comment.setText("" + getDiscon());
        } else {
            comment.setText("评论");
        }
        if (getShare_count() != 0) {
            String s = "" + getShare_count();
            redirect.setText(s);
        } else {
            String s = "分享";
            redirect.setText(s);
        }

        if (getPracon() != 0) {
            String s = "" + getPracon();
            feedlike.setText(s);
        } else {
            String s = "喜欢";
            feedlike.setText(s);
        }


        // The like button's checked state mirrors isZan(), so the original's like flag is shown
        // for a retweet.
        if (isZan()) {
            feedlike.setChecked(true);
        } else {
            feedlike.setChecked(false);
        }

        bottombar_retweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful share the local count goes up by one and the label is
                // redrawn; the count is not fetched again from the server.
                shareBlackboard(activity, new OKListener() {
                    @Override
                    public void onOK(Object res, JSONObject response) {
                        KanKanProxy.this.addShare_conutAt(1);
                        if (KanKanProxy.this.getShare_count() != 0) {
                            String s = "" + KanKanProxy.this.getShare_count();
                            redirect.setText(s);
                        } else {
                            String s = "分享";
                            redirect.setText(s);
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
            }
        });
        bottombar_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments go to the shown content: the outer post normally, the original for a
                // retweet. startActivityForResult with request code 0 lets the activity receive
                // the composer's result.
                Intent intent = new Intent(activity, IdeaActivity.class);
                intent.putExtra("ideaType", "评论");
                String kanKan;
                if (!isRetweet()) {
                    kanKan = JSON.toJSONString(getModel());
                } else {
                    kanKan = JSON.toJSONString(getModel().getSharedata());
                }
                intent.putExtra("kankan", kanKan);
                activity.startActivityForResult(intent, 0);
            }
        });
        bottombar_attitude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like tap updates the count and flag before the server answers. A
                // ZanChangeEvent is posted once the request completes, whatever res is.
                if (isZan()) {
                    Log.e("", "取消点赞");
                    addPraconAt(-1);
                    KanKanProxy.this.cancelPraise(activity, new CallbackLisener<Boolean, Boolean>() {
                        @Override
                        public void onComplete(Boolean res, Boolean object, String msg) {
                            EventBus.getDefault().post(new ZanChangeEvent(KanKanProxy.this));
                        }
                    });
                } else {
                    Log.e("", "点赞");
                    addPraconAt(1);
                    KanKanProxy.this.praise(activity, new CallbackLisener<Boolean, Boolean>() {
                        @Override
                        public void onComplete(Boolean res, Boolean object, String msg) {
                            EventBus.getDefault().post(new ZanChangeEvent(KanKanProxy.this));
                        }
                    });
                }
                // The flag is flipped only after isZan() has chosen praise or cancel, and the bar
                // is then bound again so the labels and checked state show the new count and flag
                // at once.
                setZan(!isZan());
                KanKanProxy.this.fillButtonBar(activity, bottombar_retweet, bottombar_comment, bottombar_attitude, comment, redirect, feedlike);
            }
        });

        // This check runs after all three listeners are set and clears them again, so a retweet
        // whose original has no user_name shows its counts but does not react to taps.
        if (getModel().getSharedata() != null && getModel().getSharedata().getUser_name() == null) {
            bottombar_retweet.setOnClickListener(null);
            bottombar_comment.setOnClickListener(null);
            bottombar_attitude.setOnClickListener(null);
            return;
        }
    }

    /**
     * Parses the string share count of the shown content; a null or non-numeric value makes
     * parseInt throw, which is caught and read as 0.
     */
    public int getShare_count() {
        int number = 0;
        try {
            number = getModel().getSharedata() != null ? Integer.parseInt(getModel().getSharedata().getShare_count()) : Integer.parseInt(getModel().getShare_count());
        } catch (Exception e) {
            number = 0;
        }
        return number;
    }

    /**
     * Writes the new total back as a string to the same object getShare_count read, for example
     * "7" plus 1 gives "8"; an unparsable value counts as 0, so it becomes "1".
     */
    public void addShare_conutAt(int number) {
        int all = getShare_count() + number;
        if (getModel().getSharedata() != null) {
            getModel().getSharedata().setShare_count("" + all);
        } else {
            getModel().setShare_count("" + all);
        }
    }

    /**
     * The comment count is a plain int, read from the original for a retweet and from the outer
     * post otherwise.
     */
    public int getDiscon() {
        return getModel().getSharedata() != null ? getModel().getSharedata().getDiscon() : getModel().getDiscon();
    }

    /**
     * Adds to that count and stores it on the same object getDiscon read, so a later read returns
     * the new total.
     */
    public void addDisconAt(int number) {
        int all = getDiscon() + number;
        if (getModel().getSharedata() != null) {
            getModel().getSharedata().setDiscon(all);
        } else {
            getModel().setDiscon(all);
        }
    }

    /**
     * For a retweet, only the original's pracon is used. For a post that is not a retweet, a
     * parseable zan_count wins over pracon, so zan_count "12" yields 12 whatever pracon holds,
     * while "abc" falls back to pracon.
     */
    public int getPracon() {
        int number = 0;
        if (getModel().getSharedata() != null) {
            number = getModel().getSharedata().getPracon();
        } else {
            if (getModel().getZan_count() != null) {
                try {
                    return Integer.parseInt(getModel().getZan_count());
                } catch (Exception e) {
                }
            }
            number = getModel().getPracon();
        }
        return number;
    }

    /**
     * Keeps the two counters in step: when zan_count exists it is rewritten too, so the next
     * getPracon reads the new total; zan_count "12" plus 1 sets pracon to 13 and zan_count to
     * "13".
     */
    public void addPraconAt(int number) {
        int all = getPracon() + number;
        if (getModel().getSharedata() != null) {
            getModel().getSharedata().setPracon(all);
        } else {
            getModel().setPracon(all);
            if (getModel().getZan_count() != null)
                getModel().setZan_count("" + all);
        }
    }

    public void zan(OKListener okl, ErrorListener erl, FailedListener fl) {
    }

    /**
     * Any mepracon above 0 means liked; the original's flag is used for a retweet.
     */
    public boolean isZan() {
        return getModel().getSharedata() == null ? (getModel().getMepracon() > 0) : (getModel().getSharedata().getMepracon() > 0);
    }

    /**
     * Stores 1 or 0, the only values setZan writes, on the same object isZan reads.
     */
    public void setZan(boolean isZan) {
        if (getModel().getSharedata() == null) {
            getModel().setMepracon(isZan ? 1 : 0);
        } else {
            getModel().getSharedata().setMepracon(isZan ? 1 : 0);
        }
    }

    /**
     * The board id used for likes and share reports: the original's for a retweet, so those
     * actions go to the original post.
     */
    public String getID() {
        return getModel().getSharedata() == null ? getModel().getBoard_id() : getModel().getSharedata().getBoard_id();
    }

    /**
     * Sends a like for getID() and reports the result through cl: (true, true) when status.succeed
     * is 1, otherwise (false, false) with the server's error_desc toasted; a body that is not JSON
     * also yields (false, false).
     */
    private void praise(Context mContext, final CallbackLisener<Boolean, Boolean> cl) {
        RequestUtils.praiseBlackboard(mContext, new StringRequestListener(mContext) {
            @Override
            public void onResponse(String object) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        cl.onComplete(true, true, "操作成功");
                    } else {
                        cl.onComplete(false, false, "");
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    cl.onComplete(false, false, "");
                }

            }
        }, getID());
    }

    /**
     * Mirrors praise for removing a like: it calls cl in every branch, so the ZanChangeEvent in
     * fillButtonBar is always posted.
     */
    private void cancelPraise(Context mContext, final CallbackLisener<Boolean, Boolean> cl) {
        RequestUtils.cancelPraise(mContext, new StringRequestListener(mContext) {
            @Override
            public void onResponse(String object) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        cl.onComplete(true, true, "");
                    } else {
                        cl.onComplete(false, false, "");
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    cl.onComplete(false, false, "");
                    e.printStackTrace();
                }
            }
        }, getID());

    }


    /**
     * Fill retweet.
     *
     * @param origin_nameAndcontent
     */
    public void fillRetweet(TextView origin_nameAndcontent) {
        // Missing sharedata or a null original user_id shows the removed-content text; otherwise
        // the line reads "@name : content" from the original.
        if (getModel().getSharedata() == null || getModel().getSharedata().getUser_id() == null) {
            origin_nameAndcontent.setText(R.string.content_already_removed);
        } else {
            origin_nameAndcontent.setText("@" + getModel().getSharedata().getUser_name() + " : " + getModel().getSharedata().getContent());
        }

    }

    /**
     * Fill mention center content.
     *
     * @param profile_img  the profile_img
     * @param profile_name the profile_name
     * @param content
     */
    public void fillMentionCenterContent(final ImageView profile_img, TextView profile_name, TextView content) {

        // Built on every call rather than cached: the loading and empty-URI drawables share one
        // default, while failure shows a separate drawable, and EXIF orientation is applied.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.message_image_default)
                .showImageForEmptyUri(R.drawable.message_image_default)
                .showImageOnFail(R.drawable.timeline_image_failure)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        profile_img.setVisibility(View.GONE);
        profile_img.setVisibility(View.VISIBLE);
        // The thumbnail is an image from the shown content's mg_url when ListEX.fastObj finds one,
        // otherwise that author's photo through noValue. A retweet with a null original user_name
        // falls through to the removed placeholder, even though the outer post exists.
        if (getModel().getSharedata() != null) {
            if (getModel().getSharedata().getUser_name() != null) {
                ListEX.fastObj(getModel().getSharedata().getMg_url(), new IEXValue2<String>() {
                    @Override
                    public void complete(String v) {
                        ImageLoader.getInstance().displayImage(v, profile_img, options);
                    }

                    @Override
                    public void noValue() {
                        ImageLoader.getInstance().displayImage(getModel().getSharedata().getPhoto(), profile_img, options);
                    }
                });
                profile_name.setVisibility(View.VISIBLE);
                profile_name.setText("@" + getModel().getSharedata().getUser_name());
                content.setText(getModel().getSharedata().getContent());
                return;
            }
        } else {
            if (getModel().getUser_name() != null) {
                ListEX.fastObj(getModel().getMg_url(), new IEXValue2<String>() {
                    @Override
                    public void complete(String v) {
                        ImageLoader.getInstance().displayImage(v, profile_img, options);
                    }

                    @Override
                    public void noValue() {
                        ImageLoader.getInstance().displayImage(getModel().getPhoto(), profile_img, options);
                    }
                });
                profile_name.setVisibility(View.VISIBLE);
                profile_name.setText("@" + getModel().getUser_name());
                content.setText(getModel().getContent());
                return;
            }
        }
        // the original post has been removed
        profile_img.setImageResource(R.drawable.photo_filter_image_empty);
        profile_name.setVisibility(View.GONE);
        content.setText(R.string.content_already_removed);
    }

    /**
     * Uploads one file and reports through netLietener: start, loading during progress (with obj 0
     * and no progress numbers), ok with data.url on success, error on a server failure, a non-JSON
     * body or a transport error, and cancel.
     */
    public static void postPhoto(Context content, File file, final NetLietener<String> netLietener) {
        RequestUtils.uploadImgForPublish(content, new StringRequestListener(content) {
            @Override
            public void onPreExecute() {
                netLietener.on(null, NetLietener.State.start, "开始上传", null);
            }

            @Override
            public void onResponse(String object) {

                try {
                    org.json.JSONObject json = new org.json.JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        String photoUrl = json.optJSONObject("data").optString("url");
                        netLietener.on(photoUrl, NetLietener.State.ok, "", "");
                    } else {
                        netLietener.on(null, NetLietener.State.error, json.optJSONObject("status").optString("error_desc", ""), "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    netLietener.on(null, NetLietener.State.error, "网络错误...", "");
                }
            }

            @Override
            public void onProgressUpdate(int totals, int progress) {
                super.onProgressUpdate(totals, progress);
                netLietener.on(null, NetLietener.State.loading, "", 0);
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                netLietener.on(null, NetLietener.State.error, "网络异常..", 0);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                netLietener.on(null, NetLietener.State.cancel, "任务被取消..", 0);
            }
        }, file);
    }

    /**
     * Uploads the selected images that are not yet in mSelectImgList_upload_end, which maps each
     * file's absolute path to its uploaded URL and is filled in by this method, so calling it
     * again after a partial failure sends only the rest. A null or empty selection, or nothing
     * left to send, reports ok at once.
     */
    public static void postPhotoList(final Context content, final ArrayList<ImageInfo> mSelectImgList, final Map<String, String> mSelectImgList_upload_end, final NetLietener<String> netLietener) {
        if (mSelectImgList == null || mSelectImgList.isEmpty()) {
            netLietener.on(null, NetLietener.State.ok, null, null);
            return;
        }
        List<File> fileList = ListEX.generate(mSelectImgList, new IEXValueCompose<ImageInfo, File>() {
            @Override
            public File compose(ImageInfo obj) {
                // Returns null for files already in the map, marking them as done so they are not
                // sent again.
                return mSelectImgList_upload_end.containsKey(obj.getImageFile().getAbsolutePath()) ? null : obj.getImageFile();
            }
        });

        if (fileList == null || fileList.isEmpty()) {
            netLietener.on(null, NetLietener.State.ok, null, null);
            return;
        }

        netLietener.on("", NetLietener.State.start, "", "");

        // All uploads start in the loop below and run at the same time; each callback below
        // settles one file.
        final Boolean[] isError = new Boolean[]{false};


        // A Vector tracks the uploads still outstanding; each ok, cancel, failure or error removes
        // its file, while start and loading leave it in place.
        final List<File> deleteList = new Vector<File>(fileList);
        for (final File file : fileList) {
            postPhoto(content, file, new NetLietener<String>() {
                @Override
                public void on(String res, State state, String msg, Object obj) {
                    switch (state) {
                        case ok:
                            deleteList.remove(file);
                            netLietener.on("", NetLietener.State.okNext, "", "");
                            // The URL is recorded only on ok, so a failed file stays pending for
                            // the final check and for any later call.
                            mSelectImgList_upload_end.put(file.getAbsolutePath(), res);
                            break;
                        case cancel:
                        case failure:
                        case error:
                            deleteList.remove(file);
                            break;
                    }
                    // When the last upload settles, the pending files are worked out again from
                    // the map: none left gives ok, otherwise error. For example, with 3 files of
                    // which 1 fails, the caller sees okNext twice and then error, and the next
                    // call uploads only that file.
                    if (deleteList.isEmpty()) {
                        List<File> fileList_noUpload = ListEX.generate(mSelectImgList, new IEXValueCompose<ImageInfo, File>() {
                            @Override
                            public File compose(ImageInfo obj) {
                                return mSelectImgList_upload_end.containsKey(obj.getImageFile().getAbsolutePath()) ? null : obj.getImageFile();
                            }
                        });
                        if (fileList == null || fileList_noUpload.isEmpty()) {
                            netLietener.on(null, NetLietener.State.ok, null, null);
                        } else {
                            netLietener.on(null, NetLietener.State.error, null, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Overload for posts without a video; it passes a null videoID so ali_vname is left out.
     */
    public static void created(Context context, String content, String accessory, String classid, String user_id, String locations,
                               String lift, String uuid, final OKListener okListener, ErrorListener errorListener, FailedListener
                                       failedListener) {
        created(context, content, null, accessory, classid, user_id, locations, lift, uuid, okListener, errorListener, failedListener);
    }

    /**
     * Creates a post: content is sent as both content and title, ali_vname only when videoID is
     * non-null, and cat is "0" for a null or empty accessory and "1" otherwise. As in interact,
     * okListener gets the raw response as both arguments.
     */
    public static void created(Context context, String content, String videoID, String accessory, String classid, String user_id, String locations,
                               String lift, String uuid, final OKListener okListener, ErrorListener errorListener, FailedListener
                                       failedListener) {
        JSONObject parames = new JSONObject();
        parames.put("content", content);
        if (videoID != null)
            parames.put("ali_vname", videoID);
        parames.put("title", content);
        parames.put("accessory", accessory);
        parames.put("classid", classid);
        parames.put("uuid", uuid);
        if (TextUtils.isEmpty(accessory)) {
            parames.put("cat", "0");
        } else {
            parames.put("cat", "1");
        }

        parames.put("user_id", user_id);
        parames.put("locations", locations);
        parames.put("lift", lift);


        Request request = new Request(URLSet.createKanKan, parames, new OKListener() {
            @Override
            public void onOK(Object res, JSONObject response) {
                okListener.onOK(res, response);
            }
        }, failedListener, errorListener) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                return response;
            }
        };
        API.getApi().addToRequestQueue(request);
    }

    /**
     * Reposts shareid to URLSet.looksshare with the given text. Accessory and classid are empty,
     * locations is a fixed text and lift is empty; since the local accessory is always "", cat is
     * always "0".
     */
    public static void shared(Context context, Object user_id, String content, String shareid, final OKListener okListener, ErrorListener errorListener, FailedListener
            failedListener) {
        JSONObject parames = new JSONObject();
        parames.put("content", content);
        parames.put("title", content);
        parames.put("accessory", "");
        parames.put("classid", "");

        String accessory = "";
        if (TextUtils.isEmpty(accessory)) {
            parames.put("cat", "0");
        } else {
            parames.put("cat", "1");
        }

        parames.put("user_id", user_id);
        parames.put("locations", "未开启定位功能");
        parames.put("lift", "");

        parames.put("shareid", shareid);


        Request request = new Request(URLSet.looksshare, parames, new OKListener() {
            @Override
            public void onOK(Object res, JSONObject response) {
                okListener.onOK(res, response);
            }
        }, failedListener, errorListener) {
            @Override
            protected Object getTargetData(JSONObject response) throws Exception {
                return response;
            }
        };
        API.getApi().addToRequestQueue(request);
    }

    public void fillDetailButtonBar(BaseDetailActivity baseDetailActivity, LinearLayout bottombar_retweet, LinearLayout bottombar_comment, LinearLayout bottombar_attitude) {

    }

    /**
     * Loads a user's posts for the personal centre, sending the logged-in id as current_userid.
     * The posts come from dataall, and a missing or empty dataall gives an empty list. Only page 1
     * also reads userinfo and datasum; later pages pass null as the UserInfo. Any exception while
     * parsing sends a ProcessingError to failedListener and returns, so okListener is not called.
     */
    public static void getKanKanProxyList(String user_id, final int page, final OKMultiListener<List<KanKanProxy>, UserInfo> okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject parames = new JSONObject();
        parames.put("user_id", user_id);
        parames.put("current_userid", AccountProxy.getAccountProxy().getModel().getUser_id());
        parames.put("page", "" + page);
        Request<JSONObject> request = new Request<JSONObject>(URLSet.getPersonalCenterKanKanList, parames, new OKListener<JSONObject>() {
            @Override
            public void onOK(JSONObject res, JSONObject response) {
                List<KanKanProxy> kankanList = new ArrayList<KanKanProxy>();
                AccountProxy accountProxy = new AccountProxy();
                UserInfo userInfo = null;
                try {
                    if (res.getJSONArray("dataall") != null && res.getJSONArray("dataall").size() > 0) {
                        kankanList = KanKanProxy.generateModelProxyList(res.getJSONArray("dataall"), KanKanProxy.class);
                    }
                    if (page == 1) {
                        userInfo = JSON.toJavaObject(res.getJSONObject("userinfo"), UserInfo.class);
                        userInfo.setDatasum(res.getInteger("datasum"));
                    }
                } catch (Exception e) {
                    failedListener.onFailed(new ProcessingError("数据异常请重试..", response));
                    e.printStackTrace();
                    return;
                }
                okListener.onOK(kankanList, userInfo, response);
            }
        }, failedListener, errorListener);
        API.getApi().addToRequestQueue(request);
    }

    /**
     * 填充视频播放按钮
     *
     * @param context 上下文
     */
    public void fillVideo(final Context context,final int position,  ImageView iv_player_play) {
        // The old listener is removed first, so a reused view never keeps the handler of a post
        // bound to it earlier.
        iv_player_play.setOnClickListener(null);
        // The play button shows only in the first cell (position 0) of a post whose is_video is 1;
        // every other cell hides it.
        if ((position != 0 || getModel().getIs_video() != 1)) {
            iv_player_play.setVisibility(View.GONE);
        } else {
            iv_player_play.setVisibility(View.VISIBLE);
            // In jump mode the tap only posts KanKanPlay with this proxy for a subscriber to start
            // playback.
            if(getIsNeedJumpToPlay()){
                iv_player_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new KanKanPlay(KanKanProxy.this));
                    }
                });
            }else{
                iv_player_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inside either detail screen the tap opens the comment composer with the
                        // outer model; anywhere else it opens the detail screen with the shown
                        // content, the original for a retweet, under "kankanProxy".
                        if (context instanceof BaseDetailActivity || context instanceof OriginPicTextCommentDetailActivity) {
                            Intent intent = new Intent(context, IdeaActivity.class);
                            intent.putExtra("ideaType", "评论");
                            intent.putExtra("kankan", JSON.toJSONString(getModel()));
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, OriginPicTextCommentDetailActivity.class);
                            String kanKan;
                            if (!isRetweet()) {
                                kanKan = JSON.toJSONString(getModel());
                            } else {
                                kanKan = JSON.toJSONString(getModel().getSharedata());
                            }
                            intent.putExtra("kankanProxy", kanKan);
                            context.startActivity(intent);
                        }
                    }
                });
            }

        }
    }

    /**
     * Reads the same flag as isNeedJumpToPlay(); fillVideo uses this getter.
     */
    public  boolean getIsNeedJumpToPlay() {
        return isNeedJumpToPlay;
    }

    public  boolean isNeedJumpToPlay() {
        return isNeedJumpToPlay;
    }

    public  void setNeedJumpToPlay(boolean isNeedJumpToPlay) {
        this.isNeedJumpToPlay = isNeedJumpToPlay;
    }

    /**
     * Holds a detail proxy that callers attach with setKanKanDetailProxy; none of this class's
     * other methods read it.
     */
    public KanKanDetailProxy getKanKanDetailProxy() {
        return kanKanDetailProxy;
    }

    public void setKanKanDetailProxy(KanKanDetailProxy kanKanDetailProxy) {
        this.kanKanDetailProxy = kanKanDetailProxy;
    }
    private KanKanDetailProxy kanKanDetailProxy;
}
