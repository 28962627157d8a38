/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): the platforms its share board
 * offers, each with the name the board shows.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    TWITTER("Twitter"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"),
    SINA("新浪微博"), EVERNOTE("印象笔记"), LAIWANG("来往"), LAIWANG_DYNAMIC("来往动态"),
    POCKET("Pocket"), YIXIN("易信"), YIXIN_CIRCLE("易信朋友圈");

    final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }
}
