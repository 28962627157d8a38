package cn.com.ixvemex.kids2.model;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids2.api.API;
import cn.com.ixvemex.kids2.api.URLSet;
import cn.com.ixvemex.kids2.api.request.ModelRequest;
import cn.com.ixvemex.kids2.model.base.KBaseModelProxy;
import cn.com.ixvemex.kids2.module.main.kankan.kankanitemdetail.adapter.DisconAdapter;

import com.alibaba.fastjson.JSONObject;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

/**
 * 动态详情：动态本身、评论和点赞的人。
 */
public class KanKanDetailProxy extends KBaseModelProxy<KanKanDetail> {

    public static void getKanKanDetail(String user_id, String board_id, OKListener<KanKanDetailProxy> okListener, FailedListener failedListener, ErrorListener errorListener) {
        JSONObject parames = new JSONObject();
        parames.put("user_id", user_id);
        parames.put("board_id", board_id);
        ModelRequest<KanKanDetailProxy> request = new ModelRequest<KanKanDetailProxy>(URLSet.getKanKanDetail, parames, okListener, failedListener, errorListener) {
            @Override
            public Class<KanKanDetailProxy> getTClass() {
                return KanKanDetailProxy.class;
            }
        };
        API.getApi().addToRequestQueue(request);
    }

    /** 详情里的动态（带着这份详情）。 */
    public KanKanProxy toKanKanProxy() {
        KanKanProxy kanKanProxy = new KanKanProxy();
        kanKanProxy.setModel(getModel());
        kanKanProxy.setKanKanDetailProxy(this);
        return kanKanProxy;
    }

    public static void fillDiscon(Context mContext, KanKanDetail.DisconBean disconBean, ImageView profileImg, ImageView profileVerified,
                                  TextView commentProfileName, TextView profileConstellation, TextView commentProfileTime, TextView commentContent) {
        DisconAdapter.fillDiscon(mContext, disconBean, profileImg, profileVerified, commentProfileName, profileConstellation, commentProfileTime, commentContent);
    }
}
