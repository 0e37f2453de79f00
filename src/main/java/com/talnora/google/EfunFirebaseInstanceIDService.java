/*
 * Handles Firebase token refresh. It saves the new token in a private preferences file and
 * subscribes the device to the game-code topic. Then, once per install, it subscribes to the
 * default language topic unless a notice switch is already stored. Last, it asks the flush manager
 * to refresh user data. Each of those three later steps has its own try block that swallows any
 * exception or error, so a failure in one does not stop the rest. The static helpers give other
 * classes the current token, a presence check and the default topic name.
 */
package com.talnora.google;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.base.EfunFirebaseLanguageTools;
import com.talnora.google.groupswitch.EfunGroupswitchImpl;
import com.talnora.google.tokenmanager.EfunFirebaseFlushManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Firebase token 刷新服务
 */
public class EfunFirebaseInstanceIDService extends FirebaseInstanceIdService{

	private static final String TAG = "efun";

	@Override
	public void onTokenRefresh() {
		// Get updated InstanceID token.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		EfunLogUtil.logI("Refreshed token: " + refreshedToken);

		/*******存入缓存**********/

		// 缓存firebase
		saveLocalCache(EfunFirebaseInstanceIDService.this, DB_NAME,Firebase_Token, refreshedToken);
		Log.i(TAG, "firebase成功获取token");

		try {
			/*******订阅topic**********/
			String gamecode = EfunResConfiguration.getGameCode(this);
			FirebaseMessaging.getInstance().subscribeToTopic(gamecode);
		}catch (Exception e){

		}catch (Error e){

		}


		try {
			/*****第三期版本新增功能，如果首次拿到token,这个时候需要开启默认关注的通知*******/

			String value = getLocalCache(this, DB_NAME, EfunFirebaseInstanceIDService.Firebase_Version3_HasInit);
			// The flag is read with an empty default, so this block runs on the first refresh
			// after install. After that the key holds a topic name or a notice value, so later
			// refreshes skip the block.
			if (value == null || "".equals(value)){

				String localNotice = new EfunGroupswitchImpl().getLocalNotice(EfunFirebaseInstanceIDService.this);
				// No notice switch has been saved yet, so the default topic is turned on. If a
				// switch already exists, only its value is recorded as the flag and no
				// subscription is made.
				if (localNotice == null || "".equals(localNotice)){
					String topic_name = getLocalTopicName(EfunFirebaseInstanceIDService.this);
					FirebaseMessaging.getInstance().subscribeToTopic(topic_name);
					Log.i(TAG,"第三期默认打开功能:关注默认topic["+topic_name+"]");
					// The flag is written only after the subscribe call returns. If that call
					// throws, the flag stays empty and the block is tried again on the next
					// refresh.
					saveLocalCache(EfunFirebaseInstanceIDService.this, DB_NAME, EfunFirebaseInstanceIDService.Firebase_Version3_HasInit, topic_name);
				}else{
					Log.i(TAG,"第三期默认打开功能:已经存在通知开关了");
					saveLocalCache(EfunFirebaseInstanceIDService.this, DB_NAME, EfunFirebaseInstanceIDService.Firebase_Version3_HasInit, localNotice);
				}
			}


		}catch (Exception e){

		}catch (Error e){

		}


		try {
			/***刷新用户数据*/
			EfunFirebaseFlushManager.getInstance().firebaseReflush(EfunFirebaseInstanceIDService.this);


		}catch (Exception e){

		}catch (Error e){

		}
	}

	/**
	 * Both the token and the once-only flag live in this preferences file, which is separate from
	 * the manager's own cache file.
	 */
	public static final String DB_NAME = "Efun_Firebase_DB";
	public static final String Firebase_Token = "Efun_Firebase_Token";//客户端关注token
	public static final String Firebase_Version3_HasInit = "version3_hasInit";//第三期新增功能是否有初始化

	private void saveLocalCache(Context context,String dbName,String key,String value){
		SharedPreferences sp = context.getSharedPreferences(dbName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}

	private String getLocalCache(Context context,String dbName,String key){
		SharedPreferences sp = context.getSharedPreferences(dbName,
				Context.MODE_PRIVATE);
		// Returns an empty string when the key is absent, which is why callers test for both null
		// and "".
		return sp.getString(key, "");
	}








	/**
	 * 空实现，不做任何处理
	 *
	 * @param token The new token.
	 */
	private void sendRegistrationToServer(String token) {
	}




	/**
	 * 获取token
	 * @param context
	 * @return
	 */
	public synchronized static String getFirebaseToken(Context context){


		/**如果没有获取到*/
		try {
			// This can be null when no token exists yet. If Firebase throws an exception or error,
			// the method logs it and returns null instead.
			String refreshedToken = FirebaseInstanceId.getInstance().getToken();
			EfunLogUtil.logI("Refreshed token: " + refreshedToken);

			return refreshedToken;
		}catch (Exception e){

			Log.e(TAG,"获取token失败，确认该手机是否支持firebase");
		}catch (Error e){
			Log.e(TAG,"获取token失败，确认该手机是否支持firebase");
		}

		return null;

	}




	/**
	 * 判断是否成功获取token
	 * @param context
	 * @return
	 */
	public static boolean hasToken(Context context){
		// Unlike getFirebaseToken, nothing is caught here, so an exception from Firebase reaches the
		// caller.
		String token = FirebaseInstanceId.getInstance().getToken();
		if (token != null && !"".equals(token)){
			return true;
		}else {

			Log.e(TAG,"firebase没有获取到token，请确认该设备是否有google框架和google商店");
			return false;
		}


	}








	/**
	 * 获取本地的topic
	 * @param context
	 * @return
	 */
	public static String getLocalTopicName(Context context){
		try{
			// For example, game code "abc" and language "en" give "efun_abc_en".
			return "efun_"+EfunResConfiguration.getGameCode(context)+"_"+ EfunFirebaseLanguageTools.efunLagFirebaseLanguage(context);
		}catch (Exception e){

			// Null is returned only when building the name throws.
			return null;
		}

	}








}
