/*
 * Base for per-SDK adapters that a game drives through SDKManager. init stores the alias, config
 * map and saved state, and setActivity runs the onInit hook once an activity, an alias and a
 * config map are all present. Incoming JSON messages are split into cmd, action and param fields,
 * and results go back through SDKManager tagged with the alias. It wraps runtime permission
 * requests by remembering one pending callback until onRequestPermissionsResult arrives. It also
 * runs queued callbacks one at a time, 300 ms apart, on a Handler. Lifecycle methods are empty
 * hooks for subclasses.
 */
package com.cyletec.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKBase {
	/**
	 * Gap between queued callbacks, and also the delay before the first one runs.
	 */
	private static final int DELAY_MILLIS_PROCESS_IN_QUEUE = 300;

	public static final int DEBUG_TYPE_NO = 0;// 不提示任何调试信息
	public static final int DEBUG_TYPE_LOG = 1;// Log提示
	public static final int DEBUG_TYPE_TOAST = 2;// Toast提示
	public static final int DEBUG_TYPE_BOTH = 3;// LOG和Toast一起提示

	/* Framework类型 */
	public static final int FRAMEWORK_TYPE_UNKNOWN = 0;
	public static final int FRAMEWORK_TYPE_COCOS = 1;
	public static final int FRAMEWORK_TYPE_COCOS_LUA = 2;
	public static final int FRAMEWORK_TYPE_UNITY = 3;

	public static final int CMD_COMMON = 1000;
	public static final String CMD_KEY_ALIAS = "alias";
	public static final String TAG = "==TJSDK==";
	public static final String TIPS_NEED_SINGLETON = "【请使用单例模式获取实例】：%s.getInstance()";
	/**
	 * %s takes the SDK name, e.g. "GME" gives com.cyletec.sdk.SDKGME.
	 */
	public static final String SDK_DEFAULT_PACKAGE = "com.cyletec.sdk.SDK%s";

	protected Activity curActivity = null;
	protected Bundle curSavedInstanceState = null;
	protected String curAlias = null;
	/**
	 * These four fields are overwritten by each onHandlerMessage call.
	 */
	protected JSONObject curJsonHandlerMessage = null;
	protected JSONObject curJsonParam = null;
	protected int curCMD;
	protected String curAction;
	protected int curDebugType = DEBUG_TYPE_NO;
	/**
	 * Set only by init with a non-null map. getConfigValue reads it, and setActivity checks it
	 * before calling onInit.
	 */
	protected HashMap<String, String> curConfigList;
	/**
	 * Created lazily on the first processRequestInQueue call; element 0 is the next callback to
	 * run.
	 */
	protected ArrayList<IRequestQueueCallback> curQueueList;

	protected SDKBase() {
	}

	/**
	 * A blank alias or a null map keeps the value from an earlier init. debugType is applied only
	 * when it is all digits: "2" sets DEBUG_TYPE_TOAST, while "-1" or " 2" are ignored. A map
	 * without the key also logs a lookup failure.
	 */
	public void init(String curAlias, HashMap<String, String> configList, Bundle savedInstanceState) {
		if (!TextUtils.isEmpty(curAlias)) {
			this.curAlias = curAlias;
		}
		curSavedInstanceState = savedInstanceState;
		if (configList != null) {// 配置列表
			this.curConfigList = configList;
			String curDebugTypeStr = getConfigValue("debugType");
			if (!TextUtils.isEmpty(curDebugTypeStr) && TextUtils.isDigitsOnly(curDebugTypeStr)) {
				setDebugType(Integer.valueOf(curDebugTypeStr));
			}
		}
	}

	/**
	 * Alias and config must be stored before setActivity, or its check fails and onInit is
	 * skipped.
	 */
	public void init(String curAlias, HashMap<String, String> curConfigList, Activity activity, Bundle savedInstanceState) {
		init(curAlias, curConfigList, savedInstanceState);
		setActivity(activity);
	}

	/**
	 * A missing "param" throws before cmd and action are read; they are then cleared, so the
	 * message runs no command. A missing cmd gives 0 and a missing action gives null. Always
	 * returns null here.
	 */
	public String onHandlerMessage(JSONObject jsonMsg) {
		if (jsonMsg != null) {
			curJsonHandlerMessage = jsonMsg;
			try {
				// If this throws, curJsonParam keeps the param of the previous message.
				curJsonParam = curJsonHandlerMessage.getJSONObject("param");
				curCMD = curJsonHandlerMessage.optInt("cmd", 0);
				curAction = curJsonHandlerMessage.optString("action", null);
			} catch (JSONException e) {
				e.printStackTrace();
				curCMD = 0;
				curAction = null;
			}
		}
		return null;
	}

	/**
	 * Runs onInit on each call with a non-null activity once alias and config are set, so a second
	 * call runs the hook again. A null activity only clears the reference.
	 */
	public void setActivity(Activity activity) {

		this.curActivity = activity;
		if (curActivity != null) {
			if (!TextUtils.isEmpty(curAlias) && curConfigList != null) {
				onInit(curSavedInstanceState);
			}
		}
	}

	protected void onInit(Bundle savedInstanceState) {
	}

	public void setDebugType(int debugType) {
		this.curDebugType = debugType;
	}

	public void onStart() {

	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {

	}

	public void onNewIntent(Intent intent) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onBackPressed() {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected String curPermissionDialogTips;
	protected String curPermissionDialogPositiveButtonName;
	protected String curPermissionDialogNegativeButtonName;
	protected IPermissionCallback curPermissionCallback = null;
	protected int curPermissionRequestCode;
	/**
	 * Keeps the denial dialog texts only if all three are non-empty; otherwise it returns without
	 * checking and never calls the callback. Stored texts stay in place for later denials,
	 * including those started through the three-argument overload.
	 */
	protected void checkPermission(String permission, int permissionRequestCode, IPermissionCallback callback, String permissionDialogTips, String permissionDialogPositiveButtonName, String permissionDialogNegativeButtonName) {
		if (!TextUtils.isEmpty(permissionDialogTips) && !TextUtils.isEmpty(permissionDialogPositiveButtonName) && !TextUtils.isEmpty(permissionDialogNegativeButtonName)) {
			curPermissionDialogTips = permissionDialogTips;
			curPermissionDialogPositiveButtonName = permissionDialogPositiveButtonName;
			curPermissionDialogNegativeButtonName = permissionDialogNegativeButtonName;
			checkPermission(permission, permissionRequestCode, callback);
		}
	}

	/**
	 * Grants synchronously on the calling thread when the device is below API 23 or the permission
	 * is already held. Otherwise it remembers the callback and code, replacing any pending
	 * request, and waits for onRequestPermissionsResult. With no activity, no callback, or an
	 * empty permission on API 23+, the callback is never called.
	 */
	protected void checkPermission(String permission, int permissionRequestCode, IPermissionCallback callback) {
		if (curActivity != null && callback != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// 最低API23才需要动态申请权限
				callback.onPermissionGranted();
			} else {
				if(!TextUtils.isEmpty(permission)){
					if (curActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
						callback.onPermissionGranted();
					} else {
						curPermissionCallback = callback;
						curPermissionRequestCode = permissionRequestCode;
						curActivity.requestPermissions(new String[]{permission}, permissionRequestCode);
					}
				}
			}
		}
	}

	/**
	 * The alias tells SDKManager which adapter answered; it is null if init never received a
	 * non-empty alias.
	 */
	protected void response2Game(int cmd, JSONObject jsonResult) {

		SDKManager.getInstance().response2Game(curAlias, cmd, jsonResult);
	}

	/**
	 * Uses the generic CMD_COMMON code, 1000.
	 */
	protected void response2Game(JSONObject jsonResult) {
		response2Game(CMD_COMMON, jsonResult);
	}

	/**
	 * Returns "" after logging the miss when the map is null or the key is empty or absent. A key
	 * that is present with a null value returns null.
	 */
	protected String getConfigValue(String key) {
		String value = "";
		if (curConfigList != null && !TextUtils.isEmpty(key) && curConfigList.containsKey(key)) {
			value = curConfigList.get(key);
		} else {
			SDKManager.getInstance().debugLog(String.format("【获取配置值失败】:(%s -> %s)", curAlias, TextUtils.isEmpty(key) ? "null" : key));
		}
		return value;
	}

	/**
	 * A non-null callback is appended. A null call runs and removes the head, then schedules the
	 * next while any is left. Example: three adds run at about 300, 600 and 900 ms, and the chain
	 * stops after the third.
	 */
	protected void processRequestInQueue(IRequestQueueCallback callback) {
		if (curQueueList == null) {
			curQueueList = new ArrayList<IRequestQueueCallback>();
		}
		// Only an add to an empty list schedules a run; adds made while items are waiting join the
		// chain already scheduled. new Handler() posts to the Looper of the calling thread.
		if (callback != null && curQueueList.size() == 0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					processRequestInQueue(null);
				}
			}, DELAY_MILLIS_PROCESS_IN_QUEUE);
			Log.d(TAG, "=[队列处理]-启动..." + System.currentTimeMillis());
		}
		if (callback != null) {// 添加队列
			curQueueList.add(callback);
			Log.d(TAG, "=[队列处理]-添加..." + callback.toString());
		} else {// 执行队列
			if (curQueueList.size() > 0) {
				IRequestQueueCallback callbackCurrent = curQueueList.get(0);
				if (callbackCurrent != null) {
					callbackCurrent.onProcessInQueue();
				}
				curQueueList.remove(0);
				Log.d(TAG, "=[队列处理]-执行..." + callbackCurrent.toString() + " |剩余:" + curQueueList.size());
				// Only a non-empty list keeps the chain going; the next add to the empty list
				// starts a new one.
				if (curQueueList.size() > 0) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							processRequestInQueue(null);
						}
					}, DELAY_MILLIS_PROCESS_IN_QUEUE);
				}
			}
		}
	}

	/**
	 * Only the last requested code is handled; other codes, and any result before a request set
	 * the callback, are ignored.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(curActivity!=null){
			if (requestCode == curPermissionRequestCode && curPermissionCallback != null) {
				// an interrupted request delivers an empty result array
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (curPermissionCallback != null) {
						// A grant is posted to the UI thread, unlike the direct grant in
						// checkPermission.
						curActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								curPermissionCallback.onPermissionGranted();
							}
						});
					}
				} else {
					// The dialog needs tips and at least one button name; otherwise the denial is
					// reported directly.
					if (!TextUtils.isEmpty(curPermissionDialogTips) && (!TextUtils.isEmpty(curPermissionDialogNegativeButtonName) || !TextUtils.isEmpty(curPermissionDialogPositiveButtonName))) {
						SDKManager.getInstance().showDialog(curPermissionDialogTips, new String[] { curPermissionDialogPositiveButtonName, curPermissionDialogNegativeButtonName }, new IDialogCallback() {
							@Override
							public void onClick(int buttonType, DialogInterface dialog, int which) {
								switch (buttonType) {
									// Type 1 reports the denial. Type 2 opens this app's system
									// settings page and does not call the callback.
									case BUTTON_TYPE_POSITIVE: {
										curPermissionCallback.onPermissionDenied();
										break;
									}
									case BUTTON_TYPE_NEGATIVE: {
										Intent intent = new Intent();
										intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										intent.setData(Uri.parse("package:" + curActivity.getPackageName()));
										// These flags start settings as its own task, kept out of
										// recents and out of the back stack once left.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
										intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
										curActivity.startActivity(intent);
										break;
									}
								}
								dialog.dismiss();
							}
						});
					} else {
						curPermissionCallback.onPermissionDenied();
					}
				}
			}
		}
	}
}
