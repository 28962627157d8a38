/*
 * Holds one KanKanProxy as an event payload; the constructor sets the first value and the setter
 * can replace it later.
 */
package cn.com.ixvemex.kids2.module.main.kankan.event;

import cn.com.ixvemex.kids2.model.KanKanProxy;

public class KanKanPlay {
    private KanKanProxy kanKanProxy;

    public KanKanPlay(KanKanProxy kanKanProxy) {
        this.kanKanProxy = kanKanProxy;
    }

    public void setKanKanProxy(KanKanProxy kanKanProxy) {
        this.kanKanProxy = kanKanProxy;
    }

    public KanKanProxy getKanKanProxy() {
        return kanKanProxy;
    }
}
