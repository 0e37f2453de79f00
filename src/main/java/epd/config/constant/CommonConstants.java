/*
 * Groups string and number constants in nested holder classes that the rest of the program reads
 * by name. These include the CDN file names and map keys used by CdnUtils, relative request paths,
 * intent keys, log tags, login type codes, view size ratio arrays and request codes. Nothing here
 * runs logic. All values are compile-time constants except the double arrays, which are created
 * once when ViewSize is initialized.
 */
package epd.config.constant;

public class CommonConstants {
	/**
	 * EFUN_TAG holds "efun", the same tag CdnUtils passes literally to Log.i. It is also the same
	 * string as LoginType.EFUN_LOGIN, so equals cannot tell those two apart.
	 */
	public static final class LogTag {
		public static final String EFUN_TAG = "efun";
	}

	/**
	 * CdnUtils.loadCdn appends these names after "<game code>/pfandroid/" on both the cdn and the
	 * server prefix. VER_TEXT builds the version file URLs and DOMAIN_TEXT builds the content file
	 * URLs.
	 */
	public static final class CdnFile {
		public static final String VER_TEXT = "efunVersionCode.txt";
		public static final String DOMAIN_TEXT = "efunDomainInventory.txt";
	}

	/**
	 * Sixteen lowercase codes, all distinct, so a given value matches exactly one constant under
	 * an exact, case-sensitive comparison.
	 */
	public static class PlatformArea {
		public static final String PLATFORM_ID = "id";
		public static final String PLATFORM_EU = "eu";
		public static final String PLATFORM_SEA = "sea";
		public static final String PLATFORM_RU = "ru";
		public static final String PLATFORM_TH = "th";
		public static final String PLATFORM_QSA = "qsa";
		public static final String PLATFORM_ETH = "eth";
		public static final String PLATFORM_EN = "en";
		public static final String PLATFORM_DE = "de";
		public static final String PLATFORM_VN = "vn";
		public static final String PLATFORM_SA = "sa";
		public static final String PLATFORM_EID = "eid";
		public static final String PLATFORM_EDE = "ede";
		public static final String PLATFORM_EEU = "eeu";
		public static final String PLATFORM_ERU = "eru";
		public static final String PLATFORM_EVN = "evn";
	}

	/**
	 * 请求的http接口
	 */
	public static final class RequestShtml {
		/**
		 * Values are paths with no host and no leading slash. All end in .shtml except
		 * SWITCH_CONFIG, which names a .json file.
		 */
		public static final String GET_AREA_CODE_SELECT_DATA = "area/listHotAndAllArea.shtml"; //获取地区码选择框数据
		public static final String SEND_VCODE_TO_PHONE = "user_sendVcodeToPhone.shtml"; //通过手机发送验证码
		public static final String USER_VERIFY_EMAIL = "user_verifyEmail.shtml"; //验证邮件
		public static final String CS_CREATE = "cs_create.shtml"; //提交反馈信息
		public static final String CS_GET_LIST = "cs_getList.shtml"; //获取反馈信息列表
		public static final String CS_DELETE = "cs_delete.shtml"; //删除指定反馈信息
		public static final String SWITCH_CONFIG = "switchConfig.json"; //获取开关配置
		public static final String USER_SEND_VCODE_TO_EMAIL="user_sendVcodeToEmail.shtml";//通过邮件发送验证码
        public static final String USER_BIND_EMAIL_BY_VCODE="user_bindEmailByVcode.shtml";//验证码方式绑定邮箱
		public static final String USER_BIND_PHONE="user_bindPhone.shtml";//绑定手机号
		public static final String STANDARD_CHECK_LOGIN_NAME="standard_checkLoginName.shtml";//用户名验证
		public static final String THIRD_ACCOUNT_BIND="third_accountBind.shtml";//用户三方登录
		public static final String CS_GET_DETAIL_BY_ID="cs_getDetailById.shtml";//查询反馈详情	
		public static final String CS_CHECK_REPLY_COUNT="cs_checkReplyCount.shtml";//查询反馈消息提醒数
		public static final String CS_REPLY_CREATE="csreply_create.shtml";//提交回复
		public static final String ASSIST_LOAD_CODE="assist_loadCode.shtml";
		public static final String IMAGE_UPLOAD_BY_CHAR="image_uploadByChar.shtml";//截图上传
		public static final String FIND_GAME_SERVER_ROLE="gameServerRole_findGameServerRole.shtml";//游戏区服角色查询管理
		public static final String MEMBER_UPDATE_ICON="member_updateIcon.shtml";//用户上传修改头像
	    public static final String MEMBER_DETAILS_UPDATE = "memberdetails_update.shtml";//修改用户信息
		public static final String MEMBER_DETAILS_PHONE_BIND_STATE = "memberdetails_phoneBindState.shtml";//查询登录手机号绑定的状态
		public static final String PAY_BY_PLATFORM = "payForward_toPayByPlatform.shtml"; //使用平台支付逻辑支付
		public static final String MEMBER_DETAILS_GET = "memberdetails_get.shtml";//查看用户信息

		public static final String GAMEINFO_GETNEWSPAGE="gameinfo_getNewsPage.shtml";
		public static final String MEDIA_LISTMEDIA="media_listMedia.shtml";
		public static final String GAME_OPENFLOATBUTTON="game_openFloatButton.shtml";//游戏悬浮按钮内容
		public static final String UPPIC_GETPIC="uppic_getPic.shtml";//获取游戏头部图片
		public static final String GIFT_GET_GIFT="gift_getGift.shtml";//获取指定账号激活码
		public static final String MSG_GET_INTERACT_MSG_PAGE = "msg_getInteractMsgPage.shtml";
		public static final String MSG_GET_UN_READ_INTERACT_MSG_COUNT = "msg_getUnreadInteractMsgCount.shtml";
		/**
		 * Holds the same path as GET_AREA_CODE_SELECT_DATA, so either name yields the same
		 * endpoint string.
		 */
		public static final String UTILS_GET_SELECT_DATA = "area/listHotAndAllArea.shtml"; //获取地区码选择框数据
	}
	
	public static final class IntentKey {
		/**
		 * The two keys are distinct strings, so values stored under one never replace values
		 * stored under the other in the same Intent or Bundle.
		 */
		public static final String INTENT_MODULE = "Intent_Module";
		public static final String INTENT_BUNDLE_DATA = "Intent_Bundle_Data";
	}
	
	/**
	 * Shares its simple name with android.util.Log, so a file that imports both must write one
	 * fully qualified. Its tag "platform" differs from LogTag.EFUN_TAG.
	 */
	public static final class Log{
		public static final String TAG = "platform";
	}
	
	public static class TitleColor{
		/**epd_green_3bb273  ,FF3BB273 */
		public static final String TITLE_COLO_COMMUNITY="epd_green_3bb273";
	}
	/*
	 * 动态URL在map中的键
	 */
	public static class CdnUrl {
		/**
		 * CdnUtils.loadLocalUrl writes one value under each of these eight keys right after
		 * clearing the map. After init, a get with any of them returns whatever the
		 * PlatformContext lookup produced for that key.
		 */
		public static final String PLATFORM_PREFERRED_URL = "efunPlatformPreferredUrl";
		public static final String PLATFORM_WEB_PREFERRED_URL = "efunPlatformWebPreferredUrl";
		public static final String GAME_PREFERRED_URL = "efunGamePreferredUrl";
		public static final String PAY_PREFERRED_URL = "efunPayPreferredUrl";
		public static final String IMG_UPLOAD_URL = "efunImgUploadUrl";
		public static final String FB_PREFERRED_URL = "efunFbPreferredUrl";
		public static final String LOG_PREFERRED_URL = "efunLogPreferredUrl";
		public static final String LOGIN_PREFERRED_URL = "efunLoginPreferredUrl";
	}

    public static class FragmentReturnCode{

        /**
         * 0x64 is 100 and 0x65 is 101, so the result code is never equal to the request code.
         */
        public static final int REQUEST_COUNTRY_CODE = 0x64;
        public static final int RESULT_COUNTRY_CODE = 0x65;
    }
	// 图片大小，比例
	public static class ViewSize {
		/**
		 * Each array holds size ratios as doubles, and every array except DIVIDE_LINE_HORIZONTAL
		 * has four entries. The 1f entries are float literals widened to 1.0.
		 */
		public static final double BACKGROUND [] = {0.662,0.705,0.599,1.669};//背景大小
		public static final double LOGO_WELCOME [] = {0.214,0.381,0.479, 0.479};
		public static final double BUTTON_LOGIN [] = {0.178, 0.317, 0.372, 0.372};
		public static final double LOGO_INDEX [] = {0.173,0.3075,0.479,0.479};
		public static final double BUTTON_EFUN_LOGIN [] = {0.105,0.187,1f,1f};
		public static final double BUTTON_FB_LOGIN [] = {0.055,0.098,1f,1f};
		/**
		 * Only two entries, so indexes 2 and 3, valid on every other array here, throw
		 * ArrayIndexOutOfBoundsException on this one.
		 */
		public static final double DIVIDE_LINE_HORIZONTAL [] = {0.5865,0.64};
		public static final double BUTTON_PROBLEM [] = {0.138,0.242,0.379,0.379};
		public static final double QUESTION_MARK [] = {0.024, 0.042, 1.365, 1.365};
		public static final double BUTTON_BACK [] = {0.0231,0.0411,1.882,1.882};
		public static final double BUTTON_BECOME_MEMBER [] = {0.119,0.211,0.385,0.385};
		public static final double SPINNER_COUNTRY_CODE [] = {0.164,0.554,0.384, 0.189};
		public static final double INPUTVIEW_PHONE_NUMNER [] = {0.293,0.554,0.201, 0.189};
		public static final double INVERTED_TRIANGLE [] = {0.0285,0.0507,0.635,0.635};
		public static final double EDITTEXT_PHONE_PASSWORD [] = {0.3084,0.554,0.191,0.1904};
		public static final double EDITTEXT_VERCODE [] = {0.269,0.554,0.219,0.1904};
		public static final double BUTTON_VERCODE [] = {0.174,0.309,0.298,0.298};
		public static final double BUTTON_PASSWORD_RETRIEVAL [] = {0.454,0.554,0.130,0.1904};
		public static final double ICON_PHONE [] = {0.018,0.032,1.55,1.55};
		public static final double ICON_EMAIL [] = {0.0263,0.0467,0.707,0.707};
		public static final double EDITTEXT_EFUN_VERCODE [] = {0.178,0.277,0.321,0.381};
		public static final double BUTTON_EFUN_VERCODE_REFRESH [] = {0.0254,0.0395,0.857,0.857};
		public static final double CIRCLE_BUTTON [] = {0.144,0.257,1f,1f};
		public static final double BUTTON_SHOW_HIDE [] = {0.0326,0.0515,0.639,0.656};
		public static final double BUTTON_CLEAR [] = {0.0163,0.0314,1f,1f};
	}

	public static class JsWithAndroidKey{
		/**
		 * One declaration creates all twenty keys, each a compile-time constant String. Matching
		 * is case-sensitive, and KEY_USERID is the all-lowercase "userid" while KEY_ROLEID is
		 * camel-case "roleId".
		 */
		public static final  String KEY_SERVERCODE = "serverCode",
				KEY_USERID="userid", KEY_ROLEID = "roleId", KEY_LANGUAGE = "language",
				KEY_VERSION = "version", KEY_PACKAGEVERSION = "packageVersion",
				KEY_PLATFORM = "platform",KEY_CHANNEL = "channel",
				KEY_DEVICETYPE = "deviceType", KEY_SYSTEMVERSION = "systemVersion",
				KEY_MAC = "mac", KEY_IMEI = "imei", KEY_SIMOPERATOR = "simOperator",
				KEY_LOGINTYPE = "loginType", KEY_TIMESTAMP = "timestamp", KEY_ROLELEVEL = "roleLevel",
				KEY_GAMECODE = "gameCode",KEY_FROMTYPE = "fromType", KEY_IP = "ip", KEY_SIGN = "sign";

		/**
		 * Four group names declared in a single statement, kept apart from the per-field keys
		 * above.
		 */
		public static final String KEY_MAP_GAMEINFO = "gameInfo",
				KEY_MAP_PLATFORMINFO = "platformInfo",
				KEY_MAP_DEVICEINFO = "deviceInfo",
				KEY_MAP_ALL = "all";
	}

	public static class LoginType{
		/**
		 * Seven distinct codes. FACEBOOK_LOGIN and GAME_CENTER_LOGIN hold two-letter values, while
		 * GOOGLE_LOGIN and TWITTER_LOGIN hold full words, so callers should use the constant
		 * rather than derive the value from its name.
		 */
		public static final String EFUN_LOGIN = "efun";
		public static final String FACEBOOK_LOGIN = "fb";
		public static final String GAME_CENTER_LOGIN = "gc";
		public static final String GOOGLE_LOGIN = "google";
		public static final String MAC_LOGIN = "mac";
		public static final String TWITTER_LOGIN = "twitter";
		public static final String VK_LOGIN = "vk";
	}

	public static class WidgetSign{
		/**
		 * An int flag, unlike the String constants elsewhere in this class.
		 */
		public static final int HELP_CENTER = 7;//调用帮助中心
	}
	
}
