/*
 * Holds one process-wide set of game, login and role parameters plus URL, switch and
 * floating-button settings, reached through the lazily created singleton from getInstance. A
 * caller validates an incoming parameter map with checkParamsLegal, copies it in with setInfo, and
 * can later compare a new map with the stored values through isSameParams or blank them with
 * clearInfo. initUrl swaps the prefixes in platUrlMaps for dynamic ones, and the request builders
 * then combine those prefixes with the stored fields to call remote endpoints through
 * EpdRequestClient. Only instance creation is synchronized; every other field is read and written
 * without locking.
 */
package epd.config;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.EfunUIHelper;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.dalsafen.game.window.bean.FloatItemBean;

import epd.config.bean.ConfigInfo;
import epd.config.bean.Member;
import epd.config.bean.StoreAddress;
import epd.module.Community.video.playutils.FloatVideoPlayer;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.log.PlatformLogUtil;
import epd.utils.security.DESCoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlatformContext {
	/**
	 * Read only by setStoreAddress for the network operator; when it is null an empty string is
	 * sent instead.
	 */
	private TelephonyManager tm;
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile PlatformContext instance = null;
	private String appKey;
	private String gameCode;
	private String area;
	private String language;
	private String platformType;
	private String payFrom;
	private String loginType;
	private String timestamp;
	private String sign;

	private String serverCode;
	private String efunLevel;
	private String creditId;
	private String roleId;
	private String uid;
	private String remark;
	/**
	 * Set from the area in checkParamsLegal; setInfo and clearInfo pass the current value through
	 * unchanged.
	 */
	private boolean isEfun;//是否是Efun
	private FloatVideoPlayer floatVideoPlayer;

	private Member member;

	public ConfigInfo getConfigInfo() {
		return configInfo;
	}

	private ConfigInfo configInfo;

	public void setTm(TelephonyManager tm) {
		this.tm = tm;
	}

	private PlatformContext() { }

	public FloatVideoPlayer getFloatVideoPlayer() {
		return floatVideoPlayer;
	}

	public void setFloatVideoPlayer(FloatVideoPlayer floatVideoPlayer) {
		this.floatVideoPlayer = floatVideoPlayer;
	}

	public static PlatformContext getInstance() {
		if (null == instance) {
			synchronized (PlatformContext.class) {
				// Second check inside the lock stops two threads that both saw null from creating
				// two instances.
				if (null == instance) {
					instance = new PlatformContext();
				}
			}
		}
		return instance;
	}

	/**
	 * Besides validating, this sets isEfun and the floating-button ratio and width as side
	 * effects. It returns false only when uid or area is empty; an empty serverCode or roleId just
	 * shows a toast and still returns true.
	 */
	public boolean checkParamsLegal(Activity context, HashMap<String, Object> paramsMap) {
		String serverCode = (String) paramsMap.get("serverCode");
		String roleId = (String) paramsMap.get("roleId");
		String uid = (String) paramsMap.get("uid");
		String area = (String) paramsMap.get("area");
		if (!TextUtils.isEmpty(area)) {
			// With an empty area isEfun keeps its previous value, so the toast below may describe
			// an earlier area.
			isEfun = CommonUtil.isEfunPlatForm(area);
		}
		// 配置“悬浮按钮高度”
		if (paramsMap.get("iconLocationScal") != null) {
			// The cast needs a Float object in the map; any other value type throws
			// ClassCastException.
			float_btn_height_ratio = (float) paramsMap.get("iconLocationScal");
			EfunLogUtil.logI("platform", "paramsMap.get(ParamsMapKey.KEY_FLOAT_ICON_LOCATION_SCALE):" + float_btn_height_ratio);
		}
		if (paramsMap.get("isRight") != null
				&& (boolean) paramsMap.get("isRight")) {
			// When isRight is absent or false the width keeps its previous value, which starts at
			// 0.
			float_btn_width_px = EfunUIHelper.getInstance(context).getPxWidth();
		}

		if (isEfun) {
			PlatformLogUtil.logI("Efun平台:" + area);
			EfunLogUtil.efunToast(context, "Efun平台:" + area);
		} else {
			PlatformLogUtil.logI("这是Qfun平台:" + area);
			EfunLogUtil.efunToast(context, "这是Qfun平台:" + area);
		}
		if (EfunStringUtil.isEmpty(uid)) {
			EfunLogUtil.efunToast(context, "用户ID为空，初始化平台失败");
			PlatformLogUtil.logI("用户ID为空，初始化平台失败");
			return false;
		}
		if (EfunStringUtil.isEmpty(area)) {
			PlatformLogUtil.logI("区域编码:" + area);
			EfunLogUtil.efunToast(context, "区域编码:" + area);
			return false;
		}

		if (EfunStringUtil.isEmpty(serverCode)) {
			PlatformLogUtil.logI("服务器ServerCode为空");
			EfunLogUtil.efunToast(context, "服务器ServerCode为空");
		}
		if (EfunStringUtil.isEmpty(roleId)) {
			PlatformLogUtil.logI("角色ID为空");
			EfunLogUtil.efunToast(context, "角色ID为空");
		}

		return true;
	}

	/**
	 * Keys missing from the map become null fields. isEfun is not read from the map, so
	 * checkParamsLegal should run first for the flag to match this area.
	 */
	public void setInfo(Activity context, HashMap<String, Object> paramsMap) {
		appKey = (String) paramsMap.get("appKey");
		gameCode = (String) paramsMap.get("gameCode");
		area = (String) paramsMap.get("area");
		language = (String) paramsMap.get("language");
		platformType = (String) paramsMap.get("platformType");
		payFrom = (String) paramsMap.get("payFrom");
		loginType = (String) paramsMap.get("loginType");
		timestamp = (String) paramsMap.get("timestamp");
		sign = (String) paramsMap.get("sign");
		serverCode = (String) paramsMap.get("serverCode");
		efunLevel = (String) paramsMap.get("efunLevel");
		creditId = (String) paramsMap.get("creditId");
		roleId = (String) paramsMap.get("roleId");
		uid = (String) paramsMap.get("uid");
		remark = (String) paramsMap.get("remark");
		// These calls write back the values just assigned, with isEfun passed as its current
		// value.
		setGameInfo(appKey, gameCode, area, language, platformType, payFrom, isEfun);
		setLoginInfo(loginType, timestamp, sign);
		setRoleInfo(serverCode, efunLevel, creditId, roleId, uid, remark);
	}

	/**
	 * Fields become empty strings rather than null; isEfun, member, configInfo and the URL map are
	 * left as they are.
	 */
	public void clearInfo() {
		setGameInfo("", "", "", "", "", "", isEfun);
		setLoginInfo("", "", "");
		setRoleInfo("", "", "", "", "", "");
	}

	/**
	 * uid and area are compared by calling equals on the map values, so both must be present.
	 * appKey, gameCode, loginType, timestamp and sign are not compared, so a map differing only in
	 * sign counts as the same.
	 */
	public boolean isSameParams(HashMap<String, Object> paramsMap) {
		String area = (String) paramsMap.get("area");
		String language = (String) paramsMap.get("language");
		String platformType = (String) paramsMap.get("platformType");
		String payFrom = (String) paramsMap.get("payFrom");
		String serverCode = (String) paramsMap.get("serverCode");
		String efunLevel = (String) paramsMap.get("efunLevel");
		String creditId = (String) paramsMap.get("creditId");
		String roleId = (String) paramsMap.get("roleId");
		String uid = (String) paramsMap.get("uid");
		String remark = (String) paramsMap.get("remark");
		return uid.equals(this.uid) && area.equals(this.area)
				&& compareTwoParamsIsEqual(language, this.language)
				&& compareTwoParamsIsEqual(platformType, this.platformType)
				&& compareTwoParamsIsEqual(payFrom, this.payFrom)
				&& compareTwoParamsIsEqual(serverCode, this.serverCode)
				&& compareTwoParamsIsEqual(efunLevel, this.efunLevel)
				&& compareTwoParamsIsEqual(creditId, this.creditId)
				&& compareTwoParamsIsEqual(roleId, this.roleId)
				&& compareTwoParamsIsEqual(remark, this.remark);
	}

	/**
	 * Treats null and empty as equal: ("", null) gives true, ("a", null) gives false, and (null,
	 * "a") gives false.
	 */
	private boolean compareTwoParamsIsEqual(String now_value, String input_value) {
		if (TextUtils.isEmpty(now_value)) {
			return TextUtils.isEmpty(input_value);
		} else {
			return now_value.equals(input_value);
		}
	}

	public boolean initUrl(Context mContext) {
		// Both arrays come from the same unmodified HashMap, so index i of the names pairs with
		// index i of the prefixes.
		String[] urlNames = platUrlMaps.keySet().toArray(new String[platUrlMaps.keySet().size()]);
		String[] urlPrefix = platUrlMaps.values().toArray(new String[platUrlMaps.values().size()]);
		urlPrefix = EfunDynamicUrl.getPlatformDynamicUrls(mContext, urlNames, urlPrefix);
		// A null first result counts as failure and returns false with the map left untouched.
		if (urlPrefix[0] == null) {
			return false;
		} else {
			// Refills the map by position, so the returned array must keep the order of urlNames.
			platUrlMaps.clear();
			for (int i = 0; i < urlNames.length; i++) {
				platUrlMaps.put(urlNames[i], urlPrefix[i]);
			}
			return true;
		}
	}

	/**
	 * Posts to the efunGamePreferredUrl prefix, so that key must already be in platUrlMaps.
	 * getPlateFormOnline(true) sends the previous online value and resets the stored one.
	 */
	public void initFloatSwitch(Context context, EpdRequestCallback callback){
		HashMap<String,String> params=new HashMap<>();
		params.put("gameCode",getGameCode());
		params.put("flag","platformButton");
		params.put("versionCode",CommonUtil.getAppVersionName(context));
		params.put("plateFormOnline",getPlateFormOnline(true));
		params.put("payFrom",payFrom);
		params.put("roleLevel",efunLevel);
		params.put("netFlag",getNetFlag());
		params.put("isNew","1");
		params.put("userId",getUid());
		params.put("packageVersion",getPackageVersion());
		params.put("language",getLanguage());
		params.put("sign",getSign());
		params.put("timestamp",getTimestamp());
		params.put("gameVersion",CommonUtil.getAppVersionName(context));

		EpdRequestClient.newCall(new EpdRequestBean.Builder().
				url(platUrlMaps.get("efunGamePreferredUrl")+"game_openFloatButton.shtml")
				.params(params).callback(callback).build(),context, EpdRequestClient.EnumRequest.POST)
				.execute();
	}

	public void initPlatformConfigs(Context context, EpdRequestCallback callback) {
		final HashMap<String,String> params=new HashMap<>();
		// Resolves the string resource named area + "_epd_path_cdn"; with area "tw" the resource
		// is "tw_epd_path_cdn". The request is a GET with an empty parameter map to prefix +
		// "pfconfig/" + gameCode + "/" + language + "/switchConfig.json".
		String preferredPlat = getPrefixStringByName(context, "epd_path_cdn", getArea());
		EpdRequestClient.newCall(new EpdRequestBean.Builder().
				url(preferredPlat+"pfconfig/"+
						getGameCode()+"/"+getLanguage()+"/"+
						"switchConfig.json")
				.params(params).callback(callback).build(),context, EpdRequestClient.EnumRequest.GET)
				.execute();
	}

	public void initMemberInfo(Context context, EpdRequestCallback callback) {
		final HashMap<String,String> params=new HashMap<>();
		params.put("platform",getArea());
		params.put("uid",getUid());
		params.put("sign",getSign());
		params.put("timestamp",getTimestamp());
		params.put("gameCode",getGameCode());
		params.put("fromType",getFromType());
		params.put("version",getVERSION());
		params.put("packageVersion",getPackageVersion());
		params.put("language",getLanguage());
		// Uses the efunPlatformPreferredUrl prefix, which initUrl or getPlatUrlMaps must have
		// filled.
		EpdRequestClient.newCall(new EpdRequestBean.Builder().
						url(platUrlMaps.get("efunPlatformPreferredUrl")+"member_getMemberInfo.shtml")
						.params(params).callback(callback).build(),context, EpdRequestClient.EnumRequest.POST)
				.execute();
	}

	private void setRoleInfo(String serverCode, String efunLevel, String creditId, String roleId, String uid, String remark) {
		this.serverCode = serverCode;
		this.efunLevel = efunLevel;
		this.creditId = creditId;
		this.roleId = roleId;
		this.uid = uid;
		this.remark = remark;
	}

	private void setGameInfo(String appKey, String gameCode,
							 String area, String language, String platformType, String payFrom,boolean isEfun) {
		this.appKey = appKey;
		this.gameCode = gameCode;
		this.area = area;
		this.language = language;
		this.platformType = platformType;
		this.payFrom = payFrom;
		this.isEfun = isEfun;
	}

	private void setLoginInfo(String loginType, String timestamp, String sign) {
		this.loginType = loginType;
		this.timestamp = timestamp;
		this.sign = sign;
	}

	private StoreAddress storeAddress;

	public void setStoreAddress(Activity context) {
		// The signing key is decoded with DESCoder from the string resource "epd_store_key".
		String keyOfStore = DESCoder.deCode(
				context, EfunResourceUtil.findStringByName(context, "epd_store_key"));
		String tmpTimeStamp = String.valueOf(System.currentTimeMillis());
		// The sign is MD5 over gameCode, serverCode, efunLevel, creditId, uid, payFrom, a fresh
		// timestamp and the key, in that order; roleId, remark and language go into the bean but
		// not the sign. The fields must already hold values from setInfo.
		String tmpSign = EfunStringUtil.toMd5(gameCode + serverCode + efunLevel + creditId
				+ uid + payFrom + tmpTimeStamp + keyOfStore, true);
		StoreAddress tmpBean = new StoreAddress(
				gameCode, serverCode, efunLevel, roleId, creditId,
				uid, "", getFromType(), "efun", "floatAndro", tmpTimeStamp, tmpSign,
				remark, language, tm == null ? "" : tm.getNetworkOperator(), "", Build.MODEL,
				PACKAGE_VERSION);
		storeAddress = tmpBean;
	}

	/**
     * 获取来源类型
     */
	public String getFromType() {
		return FROM_TYPE;
	}

	/**
     * 平台版本标识
     */
	private final String VERSION = "android";

	public String getVERSION() {
		return VERSION;
	}

	private final String FROM_TYPE = "app";

	public String getPackageVersion() {
		return PACKAGE_VERSION;
	}

	public final String PACKAGE_VERSION = "3.2.0.1";

	/**
	 * Builds the resource name as area + "_" + string, as in initPlatformConfigs.
	 */
	public String getPrefixStringByName(Context context, String string, String area) {
		return EfunResourceUtil.findStringByName(context, area + "_" + string);
	}

	/**
	 * url 名称与其前缀的映射
	 */
	private final HashMap<String, String> platUrlMaps = new HashMap<>();

	/**
	 * Returns the live map, so callers that add or change entries alter what initUrl and the
	 * request builders use.
	 */
	public HashMap<String, String> getPlatUrlMaps() {
		return platUrlMaps;
	}

	/**
	 * 根据 key 获取 url
	 * @param key url 名称
	 * @return url
	 */
	public String getPlatUrlByKey( Context context, String key) {
		// A key that EfunStringUtil.isEmpty reports as empty throws NullPointerException; a key
		// absent from the map returns null.
		String url = platUrlMaps.get(key);
		if (EfunStringUtil.isEmpty(key)) {
			throw new NullPointerException("UrlUtils:checkUrl 的 key 是null");
		}

		return url;
	}

	/**
	 * Returns the config's own list when present, otherwise a new empty list, so callers never get
	 * null.
	 */
	public List<ConfigInfo.EpdresquetBean> getEpdResquet(){
		List<ConfigInfo.EpdresquetBean> list = new ArrayList<>();
		if(configInfo!=null&&configInfo.getEpdresquet()!=null){
			return configInfo.getEpdresquet();
		}

		return  list;
	}


	public void setConfigInfo(ConfigInfo configInfo) {
		this.configInfo = configInfo;
	}

    public StoreAddress getStoreAddress() {
        return storeAddress;
    }
    /**
     * 结合版本配置的模块ID  获取具体的url
     * @param id 模块ID
     * @param id_sub 子模块ID
     * @return 已开启子模块的url，否则为空串
     */
	public String getConfigUrl(String id,String id_sub){
		// Only the first EpdresquetBean is searched. The first child whose id equals id_sub and
		// which is open wins; a matching but closed child makes the search go on, and no open
		// match yields "".
		if (getEpdResquet().isEmpty()) {
			return "";
		}
		ConfigInfo.EpdresquetBean epdresquetBean = getEpdResquet().get(0);
		List<ConfigInfo.EpdresquetBean.SubListBeanX> subListBeanXES=epdresquetBean.getSubList();
		for(ConfigInfo.EpdresquetBean.SubListBeanX sub:subListBeanXES){
			if(sub.getId().equals(id)){
				List<ConfigInfo.EpdresquetBean.SubListBeanX.SubListBean> sub_list = sub.getSubList();
				for(ConfigInfo.EpdresquetBean.SubListBeanX.SubListBean sub_s:sub_list){
					if(sub_s.getId().equals(id_sub)){
						if(sub_s.isIsOpen()){
							return sub_s.getUrl();
						}
					}
				}
			}
		}
		return "";
	}

	public ArrayList<FloatItemBean> getFloatItemInfos() {
		return floatItemInfos;
	}

	/**
	 * Final and handed out as the live list, so callers fill and clear it in place.
	 */
	private final ArrayList<FloatItemBean> floatItemInfos = new ArrayList<>();

	public void setMember(Member member) {
		this.member = member;
	}

	public String getServerCode() {
		return serverCode;
	}

	public String getEfunLevel() {
		return efunLevel;
	}

	public String getCreditId() {
		return creditId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getUid() {
		return uid;
	}

	public String getRemark() {
		return remark;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getGameCode() {
		return gameCode;
	}

	public String getArea() {
		return area;
	}

	public String getLanguage() {
		return language;
	}

	public String getPlatformType() {
		return platformType;
	}

	public String getPayFrom() {
		return payFrom;
	}

	public String getLoginType() {
		return loginType;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	public Member getMember(){return member;}

	/**
	 * With isNet true the old value is returned and replaced by uid + "_0_0-" + uid, so for uid
	 * "123" the next value is "123_0_0-123"; the first such call returns null. With isNet false
	 * the stored value is returned unchanged.
	 */
	public String getPlateFormOnline(boolean isNet){
		if(isNet){
			String old = plateFormOnline;
			plateFormOnline = getInstance().getUid()+"_0_0-"+getInstance().getUid();
			return old;
		}else{
			return plateFormOnline;
		}
	}
	private String plateFormOnline;

	/**
	 * The second "_"-separated part is the duration. An empty stored value is always replaced. A
	 * stored "123_0_0-123" is replaced by any new value. A stored "123_45_x" is replaced by
	 * "123_30_x" but kept when the new value is "123_0_x". A new value without "_" is ignored
	 * unless the stored one is empty or has a zero duration.
	 */
	public void setPlateFormOnline(String plateFormOnline) {
		if(TextUtils.isEmpty(this.plateFormOnline)){
			this.plateFormOnline = plateFormOnline;
		}else{
			//有参数的情况下
			String[] olds = this.plateFormOnline.split("_");
			if(olds!=null&&olds.length>1){
				EfunLogUtil.logI("旧时长: "+olds[1]);
				//旧的时长为0时直接替换
				if("0".equals(olds[1])){
					this.plateFormOnline = plateFormOnline;
					return;
				}
			}
			String[] news = plateFormOnline.split("_");
			if(news!=null&&news.length>1){
				EfunLogUtil.logI("新时长: "+news[1]);
				//新的参数是有倒计时的
				if(!"0".equals(news[1])){
					this.plateFormOnline = plateFormOnline;
				}
			}
		}

	}

	public String getNetFlag() {
		return netFlag;
	}

	/**
	 * Sent as netFlag by initFloatSwitch; nothing in this class sets it otherwise.
	 */
	public void setNetFlag(String netFlag) {
		this.netFlag = netFlag;
	}

	private String netFlag;

    public boolean isEfun() {
        return isEfun;
    }

    public void setEfun(boolean efun) {
        isEfun = efun;
    }

    /**
	 *   悬浮按钮布局时的设置的 高度比例
	 */
	private float float_btn_height_ratio = -1.0f;
	/**
	 * -1 means no ratio was supplied through checkParamsLegal or setFloatBtnHeightRatio.
	 */
	public float getFloatBtnHeightRatio() {
		return float_btn_height_ratio;
	}

	public void setFloatBtnHeightRatio(float float_btn_height_ratio_temp) {
		float_btn_height_ratio = float_btn_height_ratio_temp;
	}

	/**
	 *   悬浮按钮靠右时使用的屏幕像素宽度
	 */
	private int float_btn_width_px = 0;
	/**
	 * Stays 0 until isRight is true in checkParamsLegal or a caller sets it.
	 */
	public int getFloatBtnPxWidth() {
		return float_btn_width_px;
	}

	public void setFloatBtnPxWidth(int float_btn_width_px) {
        this.float_btn_width_px = float_btn_width_px;
    }


}
