/*
 * Carries the typed comment text and an optional reply target from CommentInputController to
 * CommentFragment over EventBus.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.comment;

public class SendCommentEvent {
    public ShowCommentTextEvent event;
    public String content;

    public SendCommentEvent(ShowCommentTextEvent event, String content) {
        this.event = event;
        this.content = content;
    }
}
