/*
 * Loads unread comment lists from two endpoints and a discovery statistics record by POST. Each
 * parses the reply, treats status.succeed == 1 as success, and reports through
 * CallbackLisener.onComplete with the data, a success flag and a message. The static helpers bind
 * an UnRead to views: title, a round avatar that opens PersonalCenterActivity with a
 * JSON-serialized UserInfo, and name, comment and relative time. Two further helpers convert an
 * UnRead into a KanKan or a FaxianListInfo keyed by its post id. The only shared state is the
 * static avatar display options.
 */
package cn.com.ixvemex.kids2.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.api.API;
import cn.com.ixvemex.kids2.api.URLSet;
import cn.com.ixvemex.kids2.model.base.KBaseModelProxy;
import cn.com.ixvemex.kids2.module.main.browse.FaxianListInfo;
import cn.com.ixvemex.kids2.module.personalCenter.PersonalCenterActivity;
import cn.com.ixvemex.kids2.module.personalCenter.UserInfo;
import cn.com.ixvemex.kids2.utilis.RelativeDateFormat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnReadProxy extends KBaseModelProxy {

    /**
     * All avatars share these options: the default avatar shows while loading, for an empty URI
     * and on failure, and images are cached in memory and on disk. RGB_565 uses two bytes per
     * pixel instead of four, and the circle displayer draws a 1.0f-wide border in the given
     * colour.
     */
    private static DisplayImageOptions mAvatorOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.avator_default)
            .showImageForEmptyUri(R.drawable.avator_default)
            .showImageOnFail(R.drawable.avator_default).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer(Integer.valueOf(0xFFDFDFDF), 1.0f)).build();

    //故事评论的接口
    public static void loadMyguduComment(String user_id,final CallbackLisener<List<UnRead>, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        // The endpoint path is appended to the base URL, as in the other loaders.
        String url = API.getApi().getBaseURL() + URLSet.myguducomment.getURL();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                // A parse exception is caught and turned into null, so malformed text reaches the
                // failure callback instead of throwing out of the Volley listener.
                try {
                    jsonObject = JSON.parseObject(response);
                } catch (JSONException e) {
                    jsonObject = null;
                }
                if (jsonObject != null) {
                    int s = jsonObject.getJSONObject("status").getIntValue("succeed");
                    if (s == 1) {
                        List<UnRead> data = UnReadProxy.generateModelList(jsonObject.getJSONArray("data"), UnRead.class);
                        callbackLisener.onComplete(data, true, "");
                        return;
                    }
                }
                // On failure the callback gets an empty list rather than null, along with false
                // and a message.
                callbackLisener.onComplete(new ArrayList<UnRead>(), false, "请求失败...");
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", user_id);
                return map;
            }
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }
//发现的接口
    public static void loadFaxianListInfo(String user_id,String id,final CallbackLisener<FaxianListInfo, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.findstatistics.getURL();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(response);
                } catch (JSONException e) {
                    jsonObject = null;
                }
                if (jsonObject != null) {
                    int s = jsonObject.getJSONObject("status").getIntValue("succeed");
                    if (s == 1) {
                        // Converts the "data" object straight into a FaxianListInfo; unlike the
                        // list loaders, this one reports null on failure.
                        FaxianListInfo info = JSON.toJavaObject(jsonObject.getJSONObject("data"), FaxianListInfo.class);
                        callbackLisener.onComplete(info, true, "");
                        return;
                    }
                }
                callbackLisener.onComplete(null, false, "请求失败...");
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", user_id);
                // Sends the record id alongside the user id.
                map.put("id", id);
                return map;
            }
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }
    //看看分享的评论的接口
    public static void loadmykankancomment(String user_id,final CallbackLisener<List<UnRead>, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.mykankancomment.getURL();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(response);
                } catch (JSONException e) {
                    jsonObject = null;
                }
                if (jsonObject != null) {
                    int s = jsonObject.getJSONObject("status").getIntValue("succeed");
                    if (s == 1) {
                        List<UnRead> data = UnReadProxy.generateModelList(jsonObject.getJSONArray("data"), UnRead.class);
                        callbackLisener.onComplete(data, true, "");
                        return;
                    }
                }
                // Same failure contract as loadMyguduComment: an empty list, false and a message.
                callbackLisener.onComplete(new ArrayList<UnRead>(), false, "请求失败...");
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", user_id);
                return map;
            }
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }

    public static void fillTitle(Context context, String title, TextView tvTitle) {
        tvTitle.setText(title);
    }

    public static void fillAvatar(final Context context, final UnRead unRead, ImageView ivAvatar) {
        // ImageLoader loads the image asynchronously into the view using the shared circular
        // options.
        ImageLoader.getInstance().displayImage(unRead.getPhoto(), ivAvatar, mAvatorOptions);
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalCenterActivity.class);
                // Only the fields available on UnRead are copied: uid comes from adduid, datasum
                // is 0 and realname is empty.
                final UserInfo userInfo = new UserInfo();
                userInfo.setDatasum(0);
                userInfo.setConstellation(unRead.getConstellation());
                userInfo.setUser_name(unRead.getUser_name());
                userInfo.setUid(unRead.getAdduid());
                userInfo.setRealname("");
                userInfo.setPhoto(unRead.getPhoto());
                // The UserInfo is passed as a JSON string under the "userInfo" extra, not as a
                // Parcelable.
                String ustr = JSON.toJSONString(userInfo);
                intent.putExtra("userInfo", ustr);
                context.startActivity(intent);
            }
        });
    }

    public static void fillCommentAll(final Context context, UnRead unread, TextView tvName, TextView tvComment, TextView tvTime) {
        tvName.setText(unread.getUser_name());
        tvComment.setText(unread.getComment_content());
        // addtime holds seconds since the epoch and is multiplied by 1000 for milliseconds, so
        // "1500000000" becomes 1500000000000. Null maps to "0", the epoch itself, and a
        // non-numeric value throws NumberFormatException.
        Date date = new Date(Long.parseLong(unread.getAddtime() == null?"0":unread.getAddtime()) * 1000);
        tvTime.setText(RelativeDateFormat.format(date));
    }

    public static KanKan toKanKan(UnRead unRead) {
        // The post id becomes the board id and the title fills both content and title. Photo and
        // user name come from the logged-in account, not from the commenter.
        KanKan k = new KanKan();
        k.setBoard_id(unRead.getPostid());
        k.setContent(unRead.getTitle());
        k.setTitle(unRead.getTitle());
        k.setPhoto(AccountProxy.getAccountProxy().getModel().getPhoto());
        k.setUser_name(AccountProxy.getAccountProxy().getModel().getUser_name());



        return k;
    }

    public static FaxianListInfo toFaxian(UnRead unRead) {
        // Only the id is set, taken from the comment's post id.
        FaxianListInfo info = new FaxianListInfo();
        info.setId(unRead.getPostid());
        return info;
    }

}
