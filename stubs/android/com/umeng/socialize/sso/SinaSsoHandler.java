/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): Sina Weibo's sign-in handler.
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
