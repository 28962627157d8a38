/*
 * Mutable holder of two public strings, a recipient user id and name.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.comment;

public class ShowCommentTextEvent {
    public String to_userid;
    public String to_username;

}
