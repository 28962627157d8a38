/*
 * Detail screen built on BaseDetailActivyty for a courseware item: it names the courseware details
 * endpoint, loads the item's share page into the inherited web view, and opens the comment screen.
 * CourseStyleActivity starts it with "id" and "title" extras.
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

public class JiaoXueJiaoYanActivity extends BaseDetailActivyty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    URLInfo modelURL() {
        return URLSet.get_courseware_details;
    }

    @Override
    public void onClickComment(View btnComment) {
        Intent intent=new Intent(this, TeacherGrowthCommentActivity.class);
        // The whole model goes as JSON, and the kecheng type goes as its constant name so valueOf
        // can restore it on the receiving side.
        intent.putExtra(TeacherGrowthCommentActivity.KEY_TeacherGrowthCommentActivity_info,JSON.toJSONString(model));
        intent.putExtra(TeacherGrowthCommentActivity.KEY_TeacherGrowthCommentActivity_Type, CommentProxy.Type.kecheng.name());
        startActivity(intent);
    }

    @Override
    protected void loadWebView() {
        // The web view stays empty until model is set; the address ends with the item id followed
        // by ".html".
        if (model != null) {
            String url = "http://school.kids.example/share/zhuanti/courseware/id/" + model.getId() + ".html";
            webView.loadUrl(url);
        }

    }
}
