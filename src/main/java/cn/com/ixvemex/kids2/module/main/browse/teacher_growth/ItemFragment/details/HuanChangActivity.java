/*
 * Detail screen built on BaseDetailActivyty: it names the details endpoint for its item, loads the
 * item's share page into the inherited web view, and opens the comment screen for the item. The
 * comment screen gets the item as JSON and the huangchuang type.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.ixvemex.kids2.api.URLSet;
import cn.com.ixvemex.kids2.model.teacher_growth.CommentProxy;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.comment.TeacherGrowthCommentActivity;

import com.alibaba.fastjson.JSON;
import com.rdxer.xxlibrary.HTTPUtils.URLInfo;

/**
 * 幼儿园环创
 */
public class HuanChangActivity extends BaseDetailActivyty {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    URLInfo modelURL() {
        return URLSet.get_huanchuang_details;
    }

    @Override
    protected void loadWebView() {
        // Nothing loads while model is still null; the page address is the share path followed by
        // the item id and ".html".
        if (model != null) {
            String url = "http://school.kids.example/share/zhuanti/huanchuang/id/" + model.getId() + ".html";
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClickComment(View btnComment) {
        // The type is sent as the enum constant's name, so a receiver can restore it with
        // CommentProxy.Type.valueOf, as VideoTrainingActivity does.
        Intent intent = new Intent(this, TeacherGrowthCommentActivity.class);
        intent.putExtra(TeacherGrowthCommentActivity.KEY_TeacherGrowthCommentActivity_info, JSON.toJSONString(model));
        intent.putExtra(TeacherGrowthCommentActivity.KEY_TeacherGrowthCommentActivity_Type, CommentProxy.Type.huangchuang.name());
        startActivity(intent);
    }
}
