/*
 * Constants for one SDK adapter. Each command code pairs with an action string carried in JSON
 * messages, alongside defaults for friend fetching, icon size and a storage-permission request
 * code. The class has only static members, and its private constructor prevents instances.
 */
package com.cyletec.sdk;

public class SDKEfunSoutheastAsiaConfig {
	private SDKEfunSoutheastAsiaConfig() {
	}

	public static final int HASHCODE = 112692;

	/**
	 * Command codes run from 1001 to 1021 in steps of one, so none equals CMD_COMMON (1000), the
	 * code response2Game uses when no cmd is given.
	 */
	public static final int CMD_LOGIN = SDKBase.CMD_COMMON + 1;
	public static final int CMD_LOGOUT = SDKBase.CMD_COMMON + 2;
	public static final int CMD_TRACK_EVENT = SDKBase.CMD_COMMON + 3;
	public static final int CMD_PAY_WEB = SDKBase.CMD_COMMON + 4;
	public static final int CMD_PAY_GOOGLE = SDKBase.CMD_COMMON + 5;
	public static final int CMD_BIND_PHONE = SDKBase.CMD_COMMON + 6;
	public static final int CMD_CHECK_BIND_PHONE = SDKBase.CMD_COMMON + 7;
	public static final int CMD_SHARE_FACEBOOK_LOCAL = SDKBase.CMD_COMMON + 8;
	public static final int CMD_SHARE_FACEBOOK_LINK = SDKBase.CMD_COMMON + 9;
	public static final int CMD_CREATE_FAB = SDKBase.CMD_COMMON + 10;
	public static final int CMD_DESTROY_FAB = SDKBase.CMD_COMMON + 11;
	public static final int CMD_SHOW_CUSTOMER_SERVICE = SDKBase.CMD_COMMON + 12;
	public static final int CMD_THIRD_PLATFORM_FETCH_FRIENDS = SDKBase.CMD_COMMON + 13;
	public static final int CMD_ROLE_LOGIN = SDKBase.CMD_COMMON + 14;// 角色登录
	public static final int CMD_ROLE_LOGOUT = SDKBase.CMD_COMMON + 15;// 角色登出
	public static final int CMD_SHOW_NOTICE = SDKBase.CMD_COMMON + 16;// 显示公告
	public static final int CMD_SHOW_AD_WALL = SDKBase.CMD_COMMON + 17;// 显示广告墙
	public static final int CMD_SHARE_WECHAT_LOCAL = SDKBase.CMD_COMMON + 18;// 分享到微信
	public static final int CMD_SHARE_TWITTER_LOCAL = SDKBase.CMD_COMMON + 19;// 分享到推特
	public static final int CMD_SHARE_LINE_LOCAL = SDKBase.CMD_COMMON + 20;// 分享到Line
	public static final int CMD_SET_LANGUAGE = SDKBase.CMD_COMMON + 21;// 设置语言

	/**
	 * Each action name matches a command with the same purpose, for example "login" with CMD_LOGIN
	 * (1001) and "setLanguage" with CMD_SET_LANGUAGE (1021).
	 */
	public static final String ACTION_LOGIN = "login";// 登录
	public static final String ACTION_LOGOUT = "logout";// 登出
	public static final String ACTION_TRACK_EVENT = "trackEvent";// 数据埋点
	public static final String ACTION_PAY_WEB = "webPay";// 支付
	public static final String ACTION_PAY_GOOGLE = "googlePay";// 谷歌支付
	public static final String ACTION_BIND_PHONE = "bindPhone";// 绑定手机
	public static final String ACTION_CHECK_BIND_PHONE = "checkBindPhone";// 检测绑定手机
	public static final String ACTION_SHARE_FACEBOOK_LOCAL = "facebookShareLocal";// 分享到Facebook-本地照片
	public static final String ACTION_SHARE_FACEBOOK_LINK = "facebookShareLink";// 分享到Facebook-外链
	public static final String ACTION_CREATE_FAB = "createFAB";// 创建悬浮球
	public static final String ACTION_DESTROY_FAB = "destroyFAB";// 销毁悬浮球
	public static final String ACTION_SHOW_CUSTOMER_SERVICE = "showCustomerService";// 客户服务
	public static final String ACTION_THIRD_PLATFORM_FETCH_FRIENDS = "thirdPlatformFetchFriends";// 第三方登录获取好友列表
	public static final String ACTION_ROLE_LOGIN = "roleLogin";// 角色登录
	public static final String ACTION_ROLE_LOGOUT = "roleLogout";// 角色登出

	/**
	 * Has no command code of its own.
	 */
	public static final String ACTION_LOGIN_SUB_CANCEL = "login_cancel";// 登录取消

	public static final String ACTION_SHOW_NOTICE = "showNotice";// 显示公告
	public static final String ACTION_SHOW_AD_WALL = "showAdWall";// 显示广告墙

	public static final String ACTION_SHARE_WECHAT_LOCAL = "wechatShareLocal";// 分享到微信
	public static final String ACTION_SHARE_TWITTER_LOCAL = "twitterShareLocal";// 分享到推特
	public static final String ACTION_SHARE_LINE_LOCAL = "lineShareLocal";// 分享到Line
	public static final String ACTION_SET_LANGUAGE = "setLanguage";// 设置语言

	/**
	 * Default limits: at most 40 friends per fetch, and icons 200 by 200.
	 */
	public static final int DEFAULT_FETCH_FRIEND_COUNT_LIMIT = 40;
	public static final int DEFAULT_ICON_WIDTH = 200;
	public static final int DEFAULT_ICON_HEIGHT = 200;
	/**
	 * Passed to checkPermission as the request code. onRequestPermissionsResult handles a result
	 * only when its code equals the last code requested.
	 */
	public static final int REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE = 113693;// 读取外部存储权限请求码
}
