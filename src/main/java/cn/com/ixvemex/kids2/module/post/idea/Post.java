package cn.com.ixvemex.kids2.module.post.idea;

/**
 * String constants for post service actions: comment, reply to a comment, repost and create.
 */
public class Post {

    /** 微动态服务 回复评论 */
    final public static String POST_SERVICE_COMMENT_STATUS = "评论";
    /** 微动态服务 回复评论回复 */
    final public static String POST_SERVICE_REPLY_COMMENT = "回复";

    /** 微动态服务 转发微动态 */
    final public static String POST_SERVICE_REPOST_STATUS = "转发";

    /** 微动态服务 发表微动态 */
    final public static String POST_SERVICE_CREATE_WEIBO = "发表";

}
