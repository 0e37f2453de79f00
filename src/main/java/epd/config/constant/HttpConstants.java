/*
 * Holds the shared status codes, server result strings, request parameter values and image upload
 * limits, as plain constants with no logic.
 */
package epd.config.constant;

public class HttpConstants {
	/**
	 * Four distinct int statuses. TIMEOUNT is 0 and ERROR is -1, so an int field that was never
	 * assigned reads as a timeout, not an error.
	 */
	public static final int SUCCESS = 1;
	public static final int TIMEOUNT = 0;
	public static final int NETWORK_UNCONNECTED = 2;
	public static final int ERROR = -1;

	public static class result {
		/**
		 * The two result codes differ only by the leading "e", so a suffix or contains check
		 * cannot separate them; compare the whole string.
		 */
		public static final String RESULT_E1000 = "e1000";

		public static final String RESULT_1000 = "1000";
	}

	public static class params {
		public static final String CHECK = "check";
		public static final String SMALL = "small";// 小图
		public static final String LARGE = "large";// 大图
		public static final String PHONE = "phone";
		public static final String AREA = "area";
		public static final String NOTICE = "notice";
		public static final String PLATFORMBUTTON = "platformButton";
		public static final String PLATFORMNOTICE = "Platform";
		public static final String SYSTEMNOTICE = "systemnotice";
		public static final String APP = "app";
		public static final String FLOATANDRO = "floatAndro";
		public static final String COMPINFO = "compInfo";
		public static final String REWARD_GIFT = "reward_gift";//奖励礼包
		public static final String GAMETYPE = "gameType";
		public static final String ANDROID = "android";
		public static final String PROFESSION="profession";
		public static final String PLAYER="player";
		/**
		 * ISNEW is the String "1", so it must be compared with equals and not against the int
		 * SUCCESS.
		 */
		public static final String ISNEW="1";
	}

	// 图片上传最大限制裁剪边长
	public static final int IMAGE_UPLOAD_MAX_SIDE_LENGTH = 1920;
	// 图片上传最大限制占用空间(byte)
	public static final int IMAGE_UPLOAD_MAX_BYTE_LENGTH = 400 * 1024;
}
