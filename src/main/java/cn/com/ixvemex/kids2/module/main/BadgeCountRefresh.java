package cn.com.ixvemex.kids2.module.main;

/**
 * 看看页顶部提示条的条数变了（大于0时列表给提示条让出位置）。
 */
public class BadgeCountRefresh {
    private final int count;

    public BadgeCountRefresh(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
