/*
 * Runs a slide-up comment input panel. initView hides the panel, finds its text field and
 * character counter, and wires cancel and confirm. When a ShowCommentTextEvent arrives through
 * EventBus, the panel stores it as the reply target and opens with a matching hint. Confirm posts
 * a SendCommentEvent with that target and the trimmed text. Cancelling, tapping the panel
 * background or pressing back closes the panel, clears the text, hides the keyboard and drops the
 * target.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.comment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ixvemex.kids2.R;

import net.bravatra.library.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentInputController {
    private View layout_comment;
    private Context context;
    private TextView txt_textCount;
    private EditText et_comment;
    private Animation anim_in;
    private Animation anim_out;
    /**
     * The reply target for the panel's current session: set when the panel opens and reset to null
     * on cancel or send. Null, or an empty to_userid, means a plain comment.
     */
    private ShowCommentTextEvent event = null;

    public CommentInputController(Context context, View rootView) {
        this.layout_comment = rootView;
        this.context = context;
        anim_in = AnimationUtils.loadAnimation(this.context, R.anim.push_bottom_in);
        anim_out = AnimationUtils.loadAnimation(this.context, R.anim.push_bottom_out);
    }

    /**
     * Must run before any ShowCommentTextEvent arrives, because showComment and the listeners use
     * the views found here.
     */
    public void initView() {
        layout_comment.setVisibility(View.GONE);
        txt_textCount = (TextView) layout_comment.findViewById(R.id.tv_textCount);
        et_comment = (EditText) layout_comment.findViewById(R.id.et_comments);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length out of 300, for example 12/300 after twelve characters.
                txt_textCount.setText(String.format("%d/300", s.toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Shared by the panel background and the cancel button: slides the panel out and hides it,
        // clears the text, hides the keyboard and forgets the reply target.
        View.OnClickListener cancelListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layout_comment.startAnimation(anim_out);
                layout_comment.setVisibility(View.GONE);
                et_comment.setText("");
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                event = null;
            }
        };
        layout_comment.setOnClickListener(cancelListener);
        layout_comment.findViewById(R.id.tv_cancel).setOnClickListener(cancelListener);
        layout_comment.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text that is only whitespace counts as empty; the panel stays open and a toast
                // is shown.
                String text = et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toaster.toaster("评论内容不能为空");
                    return;
                }
                layout_comment.startAnimation(anim_out);
                layout_comment.setVisibility(View.GONE);
                et_comment.setText("");
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Posted after the panel closes. The stored target, which may be null, tells the
                // receiver whether the comment is a reply.
                EventBus.getDefault().post(new SendCommentEvent(event, text));
                event = null;
            }
        });
    }

    /**
     * If the panel is already showing, this replaces the target and reruns the animation and hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowCommentTextEvent event) {
        this.event = event;
        showComment();
    }

    //显示评论文框
    private void showComment() {
        layout_comment.startAnimation(anim_in);
        layout_comment.setVisibility(View.VISIBLE);
        // Uses the default hint unless the target has a user id; in that case the hint names the
        // user being replied to.
        if (event == null || TextUtils.isEmpty(event.to_userid)) {
            et_comment.setHint(R.string.et_hint_comment);
        } else {
            et_comment.setHint("回复:" + event.to_username);
        }
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        et_comment.findFocus();
    }

    /**
     * Returns true when the panel is hidden, so the caller handles back itself. Otherwise it
     * closes the panel through the cancel button, which also clears the text and target, and
     * returns false to consume the press.
     */
    public boolean onBackPressed() {
        boolean flag = true;
        if (layout_comment.getVisibility() != View.VISIBLE)
            flag = true;
        else {
            layout_comment.findViewById(R.id.tv_cancel).performClick();
            flag = false;
        }
        return flag;
    }
}
