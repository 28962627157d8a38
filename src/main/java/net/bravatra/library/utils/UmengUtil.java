/*
 * Configures one static Umeng social-share service and then fills it with share content for each
 * platform. Either initShare or initShareWithoutKanKan registers handlers for QQ, QZone, WeChat
 * and its circle, YiXin and its circle, and two Laiwang handlers. Each then sets which platforms
 * the share panel lists and in what order; the two methods differ only in that the second leaves
 * TWITTER out. initShareContent builds one image and one content object per platform from the same
 * text, title and links, and hands each object to the same controller, so every caller works on
 * this shared state.
 */
package net.bravatra.library.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.ixvemex.kids.R;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.laiwang.controller.UMLWHandler;
import com.umeng.socialize.laiwang.media.LWDynamicShareContent;
import com.umeng.socialize.laiwang.media.LWShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.socialize.yixin.controller.UMYXHandler;
import com.umeng.socialize.yixin.media.YiXinCircleShareContent;
import com.umeng.socialize.yixin.media.YiXinShareContent;

public class UmengUtil {
	public final static String SAVE_IMG_EVENT_ID = "save_image";

	/**
	 * Process-wide service obtained from the factory with a fixed descriptor string. All three
	 * methods configure this one instance, so settings made from one screen stay in place for the
	 * next caller until they are changed.
	 */
	public final static UMSocialService mControllerShare = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Takes an Activity because the QQ, QZone, WeChat, YiXin and Laiwang handlers are all built
	 * with it. Most handlers join the SDK through addToSocialSDK rather than through the config.
	 */
	public static void initShare(Activity mActivity) {
		mControllerShare.getConfig().setSsoHandler(new SinaSsoHandler());
		mControllerShare.getConfig().setSinaCallbackUrl(
				"http://sns.whalecloud.com/sina2/callback");
		// The QQ handler and the QZone handler below are built from this same id and key pair.
		String QQAppID = "YOUR_QQ_APP_ID";
		String QQAppKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, QQAppID,
				QQAppKey);
		qqSsoHandler.addToSocialSDK();
		// qq空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity,
				QQAppID, QQAppKey);
		mControllerShare.getConfig().setSsoHandler(qZoneSsoHandler);
		qZoneSsoHandler.addToSocialSDK();
		// 微信APPID
		String WXAppID = "YOUR_WX_APP_ID";
		String WXAppSecret = "YOUR_WX_APP_SECRET";
		// Two handlers share one id and secret: this one is left as built, and the next is
		// switched by setToCircle(true). Compress toasts are turned off on both.
		UMWXHandler wxHandler = new UMWXHandler(mActivity, WXAppID, WXAppSecret);
		wxHandler.showCompressToast(false);
		wxHandler.addToSocialSDK();
		// 微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, WXAppID,
				WXAppSecret);
		wxCircleHandler.showCompressToast(false);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 易信
		String YXAppID = "YOUR_YX_APP_ID";
		// YiXin follows the same pattern: one plain handler with its loading dialog disabled, and
		// one handler with setToCircle(true), both from one app id.
		UMYXHandler yixinHandler = new UMYXHandler(mActivity, YXAppID);
		yixinHandler.enableLoadingDialog(false);
		yixinHandler.addToSocialSDK();
		// 易信圈
		UMYXHandler yxCircleHandler = new UMYXHandler(mActivity, YXAppID);
		yxCircleHandler.setToCircle(true);
		yxCircleHandler.addToSocialSDK();

		// 来往
		UMLWHandler umlwHandler = new UMLWHandler(mActivity, "YOUR_LAIWANG_APP_ID",
				"YOUR_LAIWANG_APP_SECRET");
		// The two Laiwang handlers share one id and secret and get the same message-from label,
		// which initShareContent also sets on both Laiwang content objects.
		umlwHandler.addToSocialSDK();
		umlwHandler.setMessageFrom("看孩子");
		UMLWHandler umlwDynamicHandler = new UMLWHandler(mActivity,
				"YOUR_LAIWANG_APP_ID", "YOUR_LAIWANG_APP_SECRET");
		umlwDynamicHandler.addToSocialSDK();
		umlwDynamicHandler.setMessageFrom("看孩子");
		
		// setPlatforms picks which of the ten platforms appear and setPlatformOrder gives their
		// display order. Both lists are identical here and start with TWITTER.
		mControllerShare.getConfig().setPlatforms(SHARE_MEDIA.TWITTER,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.EVERNOTE,
				SHARE_MEDIA.LAIWANG, SHARE_MEDIA.LAIWANG_DYNAMIC, SHARE_MEDIA.POCKET);
		mControllerShare.getConfig().setPlatformOrder(SHARE_MEDIA.TWITTER,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.EVERNOTE,
				SHARE_MEDIA.LAIWANG, SHARE_MEDIA.LAIWANG_DYNAMIC, SHARE_MEDIA.POCKET);
	}

	/**
	 * Repeats initShare step for step. Only the two platform lists at the end differ: they give
	 * nine platforms without TWITTER, starting at WEIXIN.
	 */
	public static void initShareWithoutKanKan(Activity mActivity) {
		mControllerShare.getConfig().setSsoHandler(new SinaSsoHandler());
		mControllerShare.getConfig().setSinaCallbackUrl(
				"http://sns.whalecloud.com/sina2/callback");
		String QQAppID = "YOUR_QQ_APP_ID";
		String QQAppKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, QQAppID,
				QQAppKey);
		qqSsoHandler.addToSocialSDK();
		// qq空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity,
				QQAppID, QQAppKey);
		mControllerShare.getConfig().setSsoHandler(qZoneSsoHandler);
		qZoneSsoHandler.addToSocialSDK();
		// 微信APPID
		String WXAppID = "YOUR_WX_APP_ID";
		String WXAppSecret = "YOUR_WX_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(mActivity, WXAppID, WXAppSecret);
		wxHandler.showCompressToast(false);
		wxHandler.addToSocialSDK();
		// 微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, WXAppID,
				WXAppSecret);
		wxCircleHandler.showCompressToast(false);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 易信
		String YXAppID = "YOUR_YX_APP_ID";
		UMYXHandler yixinHandler = new UMYXHandler(mActivity, YXAppID);
		yixinHandler.enableLoadingDialog(false);
		yixinHandler.addToSocialSDK();
		// 易信圈
		UMYXHandler yxCircleHandler = new UMYXHandler(mActivity, YXAppID);
		yxCircleHandler.setToCircle(true);
		yxCircleHandler.addToSocialSDK();

		// 来往
		UMLWHandler umlwHandler = new UMLWHandler(mActivity, "YOUR_LAIWANG_APP_ID",
				"YOUR_LAIWANG_APP_SECRET");
		umlwHandler.addToSocialSDK();
		umlwHandler.setMessageFrom("看孩子");
		UMLWHandler umlwDynamicHandler = new UMLWHandler(mActivity,
				"YOUR_LAIWANG_APP_ID", "YOUR_LAIWANG_APP_SECRET");
		umlwDynamicHandler.addToSocialSDK();
		umlwDynamicHandler.setMessageFrom("看孩子");
		
		// Nine entries, in the same order in both lists.
		mControllerShare.getConfig().setPlatforms(
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.EVERNOTE,
				SHARE_MEDIA.LAIWANG, SHARE_MEDIA.LAIWANG_DYNAMIC, SHARE_MEDIA.POCKET);
		mControllerShare.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.EVERNOTE, SHARE_MEDIA.LAIWANG,
				SHARE_MEDIA.LAIWANG_DYNAMIC, SHARE_MEDIA.POCKET);
	}

	/**
	 * shareImageId is a drawable resource id where 0 means none, and shareImageUrl may be null or
	 * empty. appWebSite is used only by the SINA and the two YiXin content objects.
	 */
	public static void initShareContent(Context context, String shareContent,
			String shareTitle, String shareTargetUrl, String appWebSite,
			int shareImageId, String shareImageUrl) {
		// Image precedence: the launcher icon by default, replaced by shareImageId when it is
		// non-zero, then replaced again by shareImageUrl when it is non-empty. So a non-zero id
		// together with a set URL yields the URL image. Resource images use the application
		// context, while the URL image uses the passed context.
		UMImage umImage = new UMImage(context.getApplicationContext(),
				R.drawable.ic_launcher);
		if (shareImageId != 0) {
			umImage = new UMImage(context.getApplicationContext(), shareImageId);
		}
		if (!TextUtils.isEmpty(shareImageUrl)) {

			umImage = new UMImage(context, shareImageUrl);
		}
		// 微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// The WeChat, circle, QQ and QZone content objects each get the same four fields: text,
		// title, target URL and image.
		weixinContent.setShareContent(shareContent);
		weixinContent.setTitle(shareTitle);
		weixinContent.setTargetUrl(shareTargetUrl);
		weixinContent.setShareImage(umImage);

		mControllerShare.setShareMedia(weixinContent);
		// 微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareImage(umImage);
		circleMedia.setTargetUrl(shareTargetUrl);

		mControllerShare.setShareMedia(circleMedia);
		// QQ
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(shareTitle);
		qqShareContent.setShareImage(umImage);
		qqShareContent.setTargetUrl(shareTargetUrl);

		mControllerShare.setShareMedia(qqShareContent);
		// QQ空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTargetUrl(shareTargetUrl);
		qzone.setTitle(shareTitle);
		qzone.setShareImage(umImage);

		mControllerShare.setShareMedia(qzone);
		// 新浪微博
		SinaShareContent sinaContent = new SinaShareContent();
		// SINA gets the target URL appended to the text after three spaces, as well as set as its
		// target URL; for example, text "Hi" and URL "u" become "Hi   u".
		sinaContent.setShareContent(shareContent + "   " + shareTargetUrl);
		sinaContent.setTitle(shareTitle);
		sinaContent.setTargetUrl(shareTargetUrl);
		sinaContent.setAppWebSite(appWebSite);
		sinaContent.setShareImage(umImage);

		mControllerShare.setShareMedia(sinaContent);

		// 来往会话
		LWShareContent lwShareContent = new LWShareContent();
		// The Laiwang session content gets no target URL, unlike the Laiwang dynamic content
		// below.
		lwShareContent.setShareImage(umImage);
		lwShareContent.setTitle(shareTitle);
		lwShareContent.setMessageFrom("看孩子");
		lwShareContent.setShareContent(shareContent);

		mControllerShare.setShareMedia(lwShareContent);

		// 来往动态
		LWDynamicShareContent lwDynamicShareContent = new LWDynamicShareContent();
		lwDynamicShareContent.setShareImage(umImage);
		lwDynamicShareContent.setTitle(shareTitle);
		lwDynamicShareContent.setMessageFrom("看孩子");
		lwDynamicShareContent.setShareContent(shareContent);
		lwDynamicShareContent.setTargetUrl(shareTargetUrl);

		mControllerShare.setShareMedia(lwDynamicShareContent);

		// 易信
		YiXinShareContent yxShareContent = new YiXinShareContent();
		// Both YiXin content objects carry the app website in addition to the usual four fields.
		yxShareContent.setShareImage(umImage);
		yxShareContent.setTitle(shareTitle);
		yxShareContent.setShareContent(shareContent);
		yxShareContent.setTargetUrl(shareTargetUrl);
		yxShareContent.setAppWebSite(appWebSite);

		mControllerShare.setShareMedia(yxShareContent);
		// 易信朋友圈
		YiXinCircleShareContent yxCircleShareContent = new YiXinCircleShareContent();
		yxCircleShareContent.setShareImage(umImage);
		yxCircleShareContent.setTitle(shareTitle);
		yxCircleShareContent.setShareContent(shareContent);
		yxCircleShareContent.setTargetUrl(shareTargetUrl);
		yxCircleShareContent.setAppWebSite(appWebSite);

		mControllerShare.setShareMedia(yxCircleShareContent);

	}

}
