/*
 * Wraps one KanKanProxy in a public field, set by the constructor, so it can travel as an event
 * object.
 */
package cn.com.ixvemex.kids2.module.main.kankan.event;

import cn.com.ixvemex.kids2.model.KanKanProxy;

public class KanKanDidDeleteEvent {
    public KanKanProxy kanKanProxy;



    public KanKanDidDeleteEvent(KanKanProxy kanKanProxy) {
        this.kanKanProxy = kanKanProxy;
    }
}
