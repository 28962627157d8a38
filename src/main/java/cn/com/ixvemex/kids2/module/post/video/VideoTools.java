/*
 * Declares an empty VideoTools class that has no fields or methods.
 */
package cn.com.ixvemex.kids2.module.post.video;

public class VideoTools {
}
