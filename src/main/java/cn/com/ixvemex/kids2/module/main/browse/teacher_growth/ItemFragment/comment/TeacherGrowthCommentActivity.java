/*
 * Hosts a comment screen whose input layout is driven by a CommentInputController built in
 * onCreate. The controller is registered with the default EventBus only between onStart and
 * onStop, so it gets posted events only while the screen is visible.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.comment;

import android.os.Bundle;
import android.view.View;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;

import org.greenrobot.eventbus.EventBus;

public class TeacherGrowthCommentActivity extends BaseAppCompatActivity {
    /**
     * Extra keys shared with the detail screens, which put the item as JSON under info and a
     * CommentProxy.Type constant name under Type.
     */
    public static final String KEY_TeacherGrowthCommentActivity_info = "KEY_TeacherGrowthCommentActivity_info";
    public static final String KEY_TeacherGrowthCommentActivity_Type = "KEY_TeacherGrowthCommentActivity_Type";
    public static final String KEY_TeacherGrowthCommentActivity_Flag = "KEY_TeacherGrowthCommentActivity_Flag";

    CommentInputController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_growth_comment);

        controller = new CommentInputController(this, findViewById(R.id.layout_comment));
        controller.initView();
    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(controller);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(controller);
    }

    @Override
    public void onBackPressed() {
        // The controller decides first; the normal back action runs only when it returns true, and
        // a false result keeps the screen open.
        if (controller.onBackPressed()) super.onBackPressed();
    }

    public void onClickBack(View ivBack) {
        finish();
    }
}
