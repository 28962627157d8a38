/*
 * Two callbacks, OnRetweet and OnComment, with no arguments or result.
 */
package cn.com.ixvemex.kids2.module.main.kankan.kankanitemdetail.headview;

public interface OnDetailButtonClickListener {
    void OnRetweet();

    void OnComment();
}
