/*
 * Holds payment settings as static string constants that other classes read. The order endpoint is
 * the pay server root with "/unifiedorder" appended, so a host change means editing both values.
 */
package net.bravatra.library.constant;

public class Constants {

	/**
	 * 参数描述：应用APPID
	 */
	public static final String APP_ID = "YOUR_WX_APP_ID";
	
	/**
	 * 参数描述：商户号
	 */
	public static final String MCH_ID = "YOUR_MCH_ID";
	
	
	/**
	 * 参数描述： API密钥，在商户平台设置
	 */
	public static final String API_KEY = "YOUR_API_KEY";
	
	
	/**
	 * 参数描述： appSecret密钥
	 */
	public static final String APP_SECRET = "YOUR_APP_SECRET";
	
	/**
	 * 参数描述： api主服务器
	 */
	public static final String WX_PAY_API = "https://api.mch.weixin.qq.com/pay";

	/**
	 * 参数描述： 下单接口API
	 */
	public static final String WX_PAY_UNIFIED_ORDER = "https://api.mch.weixin.qq.com/pay/unifiedorder";
	
}
