package cn.com.ixvemex.kids2.module.main.kankan;

import cn.com.ixvemex.kids2.model.KanKanProxy;

/**
 * 一条动态的赞变了（点赞或取消后，服务器已应答）。
 */
public class ZanChangeEvent {
    private final KanKanProxy kanKanProxy;

    public ZanChangeEvent(KanKanProxy kanKanProxy) {
        this.kanKanProxy = kanKanProxy;
    }

    public KanKanProxy getKanKanProxy() {
        return kanKanProxy;
    }
}
