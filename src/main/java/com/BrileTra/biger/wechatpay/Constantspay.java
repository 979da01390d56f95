/*
 * Static WeChat Pay constants; the payment result screen passes APP_ID when it creates its SDK
 * handle.
 */
package com.BrileTra.biger.wechatpay;

/**
 * 常量
 *
 */
public class Constantspay {

	// 商户号
	public static final String MCH_ID = "YOUR_MCH_ID";

	// API密钥
	public static final String API_KEY = "YOUR_API_KEY";

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
