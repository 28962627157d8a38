/*
 * Carries one KanKanProxy in a public field, set by the constructor.
 */
package cn.com.ixvemex.kids2.module.main.kankan.kankanitemdetail.event;

import cn.com.ixvemex.kids2.model.KanKanProxy;

public class CommentClick {
    public KanKanProxy kanKanProxy;

    public CommentClick(KanKanProxy kanKanProxy) {
        this.kanKanProxy = kanKanProxy;
    }
}
