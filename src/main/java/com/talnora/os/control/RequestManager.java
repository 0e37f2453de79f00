/*
 * Routes account requests from the SDK screens into asynchronous network commands, and turns each
 * JSON reply into a toast, a typed callback or saved login state. The request kinds are local-MAC,
 * Google, Facebook, Twitter, VK, account and phone login, registration, verification codes,
 * binding and password changes. requestEntrance runs on the shared singleton: it may ask for
 * storage permission, loads an ads event listener once by reflection, then hands off to
 * handleRequest. handleRequest refreshes URLs, channel names and language and dispatches on
 * requestType. Each request method builds a command, sets its progress message, language and both
 * URLs, attaches a reply handler and queues it through EfunCommandExecute. The values and
 * requestType fields are overwritten on every entry and read later in reply handlers,
 * onFinishLogin and sdkNotifyChange, which usually closes the hosting Activity.
 */
package com.talnora.os.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ef.twitter.EfTwitterProxy;
import com.ef.twitter.User;
import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.bean.LoadUserMsgParam;
import com.talnora.os.bean.LoginResultBean;
import com.talnora.os.callback.BindEmailCallback;
import com.talnora.os.callback.CheckAccountCallbackExistence;
import com.talnora.os.callback.CheckBindEmailPhoneCallback;
import com.talnora.os.callback.CheckMAcBindOrNot;
import com.talnora.os.callback.EfunUiRequestCallback;
import com.talnora.os.callback.GetMacLoginUidCallBack;
import com.talnora.os.callback.GetVercodeCallback;
import com.talnora.os.callback.MacBindCallback;
import com.talnora.os.callback.PasswordRetrievalCallback;
import com.talnora.os.callback.RegisterCallback;
import com.talnora.os.callback.ResetPasswordCallback;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.os.ui.fragment.BaseFragment;
import com.talnora.os.ui.fragment.ChangePasswordFragment;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunJsonParseUtil;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBindCmd;
import com.talnora.platform.login.comm.execute.EfunBindEmailPhoneCmd;
import com.talnora.platform.login.comm.execute.EfunChangePasswordCmd;
import com.talnora.platform.login.comm.execute.EfunChangePwdWithCodeCmd;
import com.talnora.platform.login.comm.execute.EfunCheckLoginNameCmd;
import com.talnora.platform.login.comm.execute.EfunForgetPasswordCmd;
import com.talnora.platform.login.comm.execute.EfunGetCodeByLoginNameCmd;
import com.talnora.platform.login.comm.execute.EfunGetVerCodeCmd;
import com.talnora.platform.login.comm.execute.EfunGetVerificationCodeByPhoneCmd;
import com.talnora.platform.login.comm.execute.EfunGetVerificationCodeCmd;
import com.talnora.platform.login.comm.execute.EfunHasBindEfunCmd;
import com.talnora.platform.login.comm.execute.EfunLoadUserMsgCmd;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;
import com.talnora.vk.sdk.callback.VkLoginCallback;
import com.talnora.vk.sdk.entrance.VkManager;
import com.facebook.efun.EfunFacebookProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateful dispatcher. Because one instance serves every screen, each field below holds whatever
 * the most recent request set, and reply handlers read those fields when the reply arrives, not
 * when the request was sent.
 */
public class RequestManager {

	/**
	 * Created by the first getInstance call and reused after that, so all instance fields are
	 * shared by every request.
	 */
	private static RequestManager requestManager;
	/**
	 * Lower-cased copy of the SDK language, used only as a prefix for resource keys; for example
	 * "en_US" becomes "en_us", and the progress text is then looked up under "en_us_progress_msg".
	 */
	private String sdkLanguage;
	/**
	 * Reset by every handleRequest from the dynamic URL bean. If the bean is null, the earlier
	 * value is kept; if the result is empty, the value from resource configuration is used.
	 */
	private String preferredUrl;
	/**
	 * Backup login URL, resolved the same way as preferredUrl and passed to every command along
	 * with it.
	 */
	private String sparedUrl;
	/**
	 * Language string as configured, not lower-cased, handed to each command through setLanguage;
	 * showDialog overwrites it with a lower-cased value.
	 */
	private String language;
	/**
	 * Arguments of the latest request. sdkNotifyChange reads fixed positions in it, and their
	 * meaning depends on requestType; for example, for types 19 to 21, index 0 is the account and
	 * index 1 is the password.
	 */
	private String[] values;
	/**
	 * Type of the latest request. It is read again inside reply handlers to choose the login
	 * label, the saved credentials and whether the Activity is closed.
	 */
	private int requestType;
	/**
	 * Read from the key "ADS_ADVERTISERS_NAME" of "Efun.db" only while still empty, so once a
	 * non-empty value is found it stays cached for the life of the singleton.
	 */
	private String advertisersName;
	/**
	 * Cached the same way as advertisersName, from the key "ADS_PARTNER_NAME", and sent with
	 * login, registration and binding commands.
	 */
	private String partnerName;

	// AdsEventListener
	protected AdsEventListener mEvent;

	/**
	 * Lazily creates the shared instance on the first call and returns the same object on every
	 * later call.
	 */
	public static RequestManager getInstance() {
		if (requestManager == null) {
			requestManager = new RequestManager();
		}
		return requestManager;
	}

	/**
	 * 各种请求入口
	 * 
	 * @param context
	 *            Display 要依赖的上下文
	 * @param requestType
	 *            请求类型
	 * @param values
	 *            用户输入的参数，传递给执行类
	 * @param callback
	 *            回调接口，根据requestType而不同
	 */
	public void requestEntrance(final Context context, final int requestType, final String[] values,
			final EfunUiRequestCallback callback) {
		// Both fields are stored before the permission check, so even when the request stops early
		// for permission they already describe this request.
		this.values = values;
		this.requestType = requestType;
		// we need check permission
		if (requestType == 1 || requestType == 22 | requestType == 14) {
			// Picks the permission request code for types 1 and 14 (30) and for type 22 (31). Type
			// 22 can be narrowed further by its single argument: ["check_mac_upgrade"] gives 32
			// and ["check_mac_before_login"] gives 33.
			int requestCode = 30;
			if (requestType == 22) {
				requestCode = 31;
				// Only a non-null array of exactly one element can change the code; any other
				// shape keeps 31.
				if (values != null && values.length == 1) {
					if (values[0].equals("check_mac_upgrade")) {
						requestCode = 32;
					} else if (values[0].equals("check_mac_before_login")) {
						requestCode = 33;
					}
				}
			}
			// A false result drops the request here with no callback. The cast requires the
			// context to be an Activity, otherwise a ClassCastException is thrown.
			if (!PermissionUtil.requestPermissions_STORAGE((Activity) context, requestCode)) {
				return;
			}
		}
		// The listener is built at most once per singleton. If loading fails, mEvent stays null
		// and loading is tried again on the next entrance.
		if (mEvent == null) {
			String adsEventListener = "efunEventListenerName";
			// The class name comes from the string resource "efunEventListenerName". It is used
			// only if non-empty and starting with "com.".
			adsEventListener = EfunResourceUtil.findStringByName(context, adsEventListener);
			Class<?> clazz = null;
			if (!TextUtils.isEmpty(adsEventListener) && adsEventListener.startsWith("com.")) {
				try {
					// A missing class is logged and leaves clazz null, so the listener step is
					// skipped rather than failing the request.
					clazz = Class.forName(adsEventListener);
				} catch (ClassNotFoundException e) {
					Log.e("efun", "com.talnora.os.control.RequestManager==>ClassNotFoundException:" + e.getMessage());
					e.printStackTrace();
				}
				if (clazz != null) {
					try {
						// Needs an accessible no-argument constructor, and the class must
						// implement AdsEventListener, because this cast is not inside the catch
						// blocks.
						mEvent = (AdsEventListener) clazz.newInstance();
					} catch (InstantiationException e) {
						Log.e("efun", "com.talnora.os.control.RequestManager==>InstantiationException:" + e.getMessage());
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						Log.e("efun", "com.talnora.os.control.RequestManager==>IllegalAccessException:" + e.getMessage());
						e.printStackTrace();
					}
				}
			}
		}
		// The request is dispatched whether or not a listener was loaded; without one,
		// sdkNotifyChange simply reports no events.
		handleRequest(context, requestType, values, callback);
	}

	private void handleRequest(final Context context, int requestType,
			final String[] values, final EfunUiRequestCallback callback) {
		// URLs and channel names are refreshed before every dispatch, because the command methods
		// read the fields rather than taking them as arguments.
		UrlBean urlBean = EfunDynamicUrl.getUrlBean(context);
		if (urlBean != null) {
			preferredUrl = urlBean.getEfunLoginPreferredUrl();
			sparedUrl = urlBean.getEfunLoginSpareUrl();
		}
		// The fallback applies only when the bean gave no usable value and no earlier value is
		// cached.
		if (TextUtils.isEmpty(preferredUrl)) {
			preferredUrl = EfunResConfiguration
					.getLoginPreferredUrl(context);
		}
		if (TextUtils.isEmpty(sparedUrl)) {
			sparedUrl = EfunResConfiguration.getLoginSpareUrl(context);
		}
		// The database is queried again on each request only while the name is still empty.
		if (TextUtils.isEmpty(advertisersName)) {
			advertisersName = EfunDatabase.getSimpleString(context,
					"Efun.db",
					"ADS_ADVERTISERS_NAME");
		}
		if (TextUtils.isEmpty(partnerName)) {
			partnerName = EfunDatabase.getSimpleString(context,
					"Efun.db",
					"ADS_PARTNER_NAME");
		}
		// Both language fields are refreshed per request. getSDKLanguage must return non-null,
		// since toLowerCase is called on its result.
		language = EfunResConfiguration.getSDKLanguage(context);
		sdkLanguage = EfunResConfiguration.getSDKLanguage(context).toLowerCase();
		String account;
		String password;
		String verCode;
		// Each case reads values by fixed position, so the caller must supply at least that many
		// elements, or an ArrayIndexOutOfBoundsException is thrown.
		switch (requestType) {
		// Type 1 logs in with the local MAC address through the third-party login command.
		case 1:
			macLogin(context);
			break;
		// The platform proxies come from ProxyManager. The login methods check them for null and
		// only log an error when absent.
		case 2:
			GoogleSignIn googleSignIn = ProxyManager.getInstance()
					.getGoogleSignIn();
			googleLogin(context, googleSignIn);
			break;
		case 3:
			EfunFacebookProxy efunFacebookProxy = ProxyManager.getInstance()
					.getEfunFacebookProxy();
			facebookLogin(context, efunFacebookProxy);
			break;
		case 4:
			EfTwitterProxy efTwitterProxy = ProxyManager.getInstance()
					.getEfTwitterProxy();
			twitterLogin(context, efTwitterProxy);
			break;
		case 5:
			vkLogin(context);
			break;
		// Types 6 and 7 send the same login command. The difference shows up later: for 7 the
		// reply handler labels the login "phone_login", and sdkNotifyChange saves values[0] split
		// into phone prefix and number.
		case 6:
			account = values[0];
			password = values[1];
			efunLogin(context, account, password, advertisersName, partnerName);
			break;
		case 7:
			account = values[0];
			password = values[1];
			efunLogin(context, account, password, advertisersName, partnerName);
			break;
		// values is [account, password, email]; the channel argument cpsPlatform is sent as an
		// empty string.
		case 8:
			account = values[0];
			password = values[1];
			String email = values[2];
			getVercodeByEmail(context, account, password, email, "", callback);
			break;
		// values is [account, verification code, email or phone], bound through
		// EfunBindEmailPhoneCmd with an empty cpsPlatform.
		case 9:
			account = values[0];
			verCode = values[1];
			email = values[2];
			efunAccountBindEmailorPhone(context, account, verCode, email,
					"", callback);
			break;
		// Account registration. values is [account, password, verification code], and the client
		// is fixed to "android".
		case 10:
			account = values[0];
			password = values[1];
			verCode = values[2];
			efunRegister(context, account, password, verCode, advertisersName,
					partnerName, "android", callback);
			break;
		// Type 11 only reports whether values[0] exists, through CheckAccountCallbackExistence.
		case 11:
			checkAccountExistence(context, values[0], callback);
			break;
		case 12:
			efunPhoneGetVerificationCode(context, values[0], callback);
			break;
		// Phone registration. values[0] is the phone as "prefix-number", which sdkNotifyChange
		// later splits on "-".
		case 13:
			account = values[0];
			password = values[1];
			verCode = values[2];
			phoneRegister(context, account, password, verCode, advertisersName,
					partnerName, "android", callback);
			break;
		// Type 14 sends the MAC login command only to learn the user id. It does not go through
		// onFinishLogin, so no login state is saved.
		case 14:
			getMacLoginUserId(context, EfunLocalUtil.getLocalMacAddress(context), advertisersName, partnerName,
					"android", "mac", callback);
			break;
		// values is [account, old password, new password, change sign]. sdkNotifyChange compares
		// index 3 with ChangePasswordFragment.EFUN_CHANGE_PWD to decide how to store the new
		// password.
		case 15:
			account = values[0];
			String oldPassword = values[1];
			String newPassword = values[2];
			String changeSign = values[3];
			efunResetPassword(context, account, oldPassword, newPassword,
					changeSign, callback);
			break;
		// Type 16 first checks the password with a login command, then looks up the bound email
		// and phone.
		case 16:
			account = values[0];
			password = values[1];
			checkBindEmail(context, account, password, advertisersName,
					partnerName, callback);
			break;
		case 17:
			account = values[0];
			checkAccountBindEmailOrPhone(context, account, callback);
			break;
		// Type 18 requests a verification code for values[0]; values[1] is passed to the command
		// as the type.
		case 18:
			account = values[0];
			String type = values[1];
			getVercodeByAccount(context, account, type, callback);
			break;
		// values is [account, new password, verification code, type, sign]. The sign reaches
		// sdkNotifyChange, where "phone" makes it split the account on "-".
		case 19:
			account = values[0];
			password = values[1];
			verCode = values[2];
			type = values[3];
			String sign = values[4];
			efunRetrievePassword(context, account, password, verCode,
					type, sign, callback);
			break;
		// Binds the MAC user values[2] to an account. The literal "efun" becomes the sign, so
		// sdkNotifyChange stores the plain account and password.
		case 20:
			account = values[0];
			password = values[1];
			String uid = values[2];
			macBindEfunAccountOrPhone(context, uid, account, password,
					"", "mac", "android", advertisersName, partnerName, "", "",
					"efun", callback);
			break;
		// Phone binding. The account argument is empty and the phone goes in the phone slot; sign
		// "phone" makes sdkNotifyChange split values[0], which must therefore contain "-".
		case 21:
			String countryPhone = values[0];
			password = values[1];
			uid = values[2];
			verCode = values[3];
			macBindEfunAccountOrPhone(context, uid, "", password, "", "mac", "android",
					advertisersName, partnerName, countryPhone, verCode, "phone", callback);
			break;
		// Asks whether this device was bound before; the command is built from partnerName only.
		case 22:
			CheckMacHasBound(context, partnerName, callback);
			break;
		// Type 23 fetches a captcha image and delivers it through RegisterCallback.onFail.
		case 23:
			requestVercodeBitmap(context, callback);
			break;
		// Type 30 sends no request and reports a LoginParameters whose only field is code "1101"
		// to the login listener, if one is registered.
		case 30:
			LoginParameters loginResult = new LoginParameters();
			loginResult.setCode("1101");
			if (ProxyManager.getInstance().getEfunLoginListener() != null) {
				ProxyManager.getInstance().getEfunLoginListener()
						.onFinishLoginProcess(loginResult);
			}
			break;
		// Unknown types are only logged, and the callback is never called.
		default:
			EfunLogUtil.logI("RequestManager 无法识别此请求类型！");
			break;
		}
	}

	/**
	 * 检查帐号是否存在
	 * 
	 * @param context
	 * @param account
	 * @param requestCallback 
	 */
	private void checkAccountExistence(final Context context, final String account
			, final EfunUiRequestCallback requestCallback) {
		// The command gets the application context, while the original context is kept for toasts
		// and for asynExecute.
		final EfunCheckLoginNameCmd checkLoginNameCmd = new EfunCheckLoginNameCmd(
				context.getApplicationContext(), account);
		// The progress text resource key is the lower-cased language plus "_progress_msg", for
		// example "en_us_progress_msg", or plain "progress_msg" when no language is set. Every
		// command method below repeats this lookup.
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		checkLoginNameCmd.setCommandMsg(progressMsg);
		checkLoginNameCmd.setLanguage(language);
		checkLoginNameCmd.setPreferredUrl(preferredUrl);
		checkLoginNameCmd.setSparedUrl(sparedUrl);
		// Runs when the command completes, on whatever thread EfunCommandExecute uses for
		// callbacks; every branch below shows a toast.
		checkLoginNameCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					String json = command.getResponse();
					// An empty reply body shows the localized network time-out toast, and the UI
					// callback is not called.
					if (!TextUtils.isEmpty(json)) {
						JSONObject obj = new JSONObject(json);
						String resultCode = obj.optString("code");
						String resultMessage = obj.optString("message");
						// Code "1006" reports true and "1001" reports false. The callback must be
						// a CheckAccountCallbackExistence, or it is silently skipped.
						if (!TextUtils.isEmpty(resultCode)
								&& "1006".equals(resultCode)) {
							if (requestCallback != null
									&& requestCallback instanceof CheckAccountCallbackExistence)
								((CheckAccountCallbackExistence) requestCallback)
										.onFinishCheck(true);
						} else if ("1001".equals(resultCode)) {
							if (requestCallback != null
									&& requestCallback instanceof CheckAccountCallbackExistence)
								((CheckAccountCallbackExistence) requestCallback)
										.onFinishCheck(false);
						} else {
							// Any other code shows only the server message, so the caller gets no
							// completion call in that case.
							Toast.makeText(context, resultMessage,
									Toast.LENGTH_LONG).show();
						}
					} else {
						showToastSysError(context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToastSysError(context);
				}
			}
		});
		// Returns at once; the reply handler above is called later with the finished command.
		EfunCommandExecute.getInstance().asynExecute(context, checkLoginNameCmd);
	}

	/**
	 * 曾经是否绑定过
	 * 
	 * @param context
	 * @param partnerName
	 * @param requestCallback 
	 */
	private void CheckMacHasBound(final Context context, String partnerName, 
			final EfunUiRequestCallback requestCallback) {
		// The third constructor argument is a fixed false.
		EfunHasBindEfunCmd hasBindEfunCmd = new EfunHasBindEfunCmd(
				context.getApplicationContext(), partnerName, false);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		hasBindEfunCmd.setCommandMsg(progressMsg);
		hasBindEfunCmd.setLanguage(language);
		hasBindEfunCmd.setPreferredUrl(preferredUrl);
		hasBindEfunCmd.setSparedUrl(sparedUrl);
		hasBindEfunCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					String json = command.getResponse();
					if (!TextUtils.isEmpty(json)) {
						JSONObject obj = new JSONObject(json);
						String resultCode = obj.optString("code");
						String resultMessage = obj.optString("message");
						// userName is passed to the callback on every handled code; it is empty
						// when the reply has no such field.
						String userName = obj.optString("userName");
						// Code "1000" reports false and "1015" reports true, both with userName.
						// The callback is called only if it is a CheckMAcBindOrNot.
						if (!TextUtils.isEmpty(resultCode)
								&& "1000".equals(resultCode)) {
							if (requestCallback != null
									&& requestCallback instanceof CheckMAcBindOrNot) {
								((CheckMAcBindOrNot)requestCallback).onFinish(false, userName);
							}
						} else if ("1015".equals(resultCode)) {
							if (requestCallback != null
									&& requestCallback instanceof CheckMAcBindOrNot) {
								((CheckMAcBindOrNot)requestCallback).onFinish(true, userName);
							}
						} else if ("1001".equals(resultCode)) {
							// For code "1001" the callback is cast without a null or type check,
							// so it must be a non-null CheckMAcBindOrNot.
							CheckMAcBindOrNot mCallback = (CheckMAcBindOrNot)requestCallback;
							mCallback.onFinish(false, userName);
						} else {
							// Unhandled codes show the server message as a toast and also log it.
							Toast.makeText(context, resultMessage,
									Toast.LENGTH_LONG).show();
							EfunLogUtil.logE(resultMessage);
						}
					} else {
						showToastSysError(context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToastSysError(context);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, hasBindEfunCmd);
	}

	/**
	 * 邮箱或手机获取验证码
	 * 
	 * @param context
	 * @param account
	 * @param password
	 * @param email
	 * @param cpsPlatform
	 * @param requestCallback 
	 */
	private void getVercodeByEmail(final Context context, final String account,
			String password, String email, String cpsPlatform, 
			final EfunUiRequestCallback requestCallback) {
		// The final true is a fixed constructor flag. cpsPlatform arrives from handleRequest as an
		// empty string.
		EfunGetVerificationCodeCmd efunGetEmailVerCodeCmd = new EfunGetVerificationCodeCmd(
				context.getApplicationContext(), account, password, cpsPlatform,
				email, true);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		efunGetEmailVerCodeCmd.setCommandMsg(progressMsg);
		efunGetEmailVerCodeCmd.setLanguage(language);
		efunGetEmailVerCodeCmd.setPreferredUrl(preferredUrl);
		efunGetEmailVerCodeCmd.setSparedUrl(sparedUrl);
		efunGetEmailVerCodeCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					String json = command.getResponse();
					if (!TextUtils.isEmpty(json)) {
						JSONObject obj = new JSONObject(json);
						String returnCode = obj.optString("code");
						String returnDesc = obj.optString("message");
						// The server message is shown for every parsed reply, success or not,
						// before the callback is told the outcome.
						Toast.makeText(context, returnDesc, Toast.LENGTH_LONG)
								.show();
						// Only code "1000" gives onFinish(true); any other code, even a missing
						// one, gives onFinish(false).
						if (!TextUtils.isEmpty(returnCode)
								&& "1000".equals(returnCode)) {
							if (requestCallback != null
									&& requestCallback instanceof GetVercodeCallback) {
								((GetVercodeCallback)requestCallback).onFinish(true);
							}
						} else {
							if (requestCallback != null
									&& requestCallback instanceof GetVercodeCallback) {
								((GetVercodeCallback)requestCallback).onFinish(false);
							}
						}
					} else {
						showToastSysError(context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToastSysError(context);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context,
				efunGetEmailVerCodeCmd);
	}

	/**
	 * 根据邮箱或手机绑定账号
	 * 
	 * @param context
	 * @param account
	 * @param verCode
	 * @param email
	 * @param cpsPlatform
	 * @param requestCallback 
	 */
	private void efunAccountBindEmailorPhone(final Context context, String account,
			String verCode, String email, String cpsPlatform, 
			final EfunUiRequestCallback requestCallback) {
		// The verification code and email or phone come straight from values, and cpsPlatform is
		// empty.
		EfunBindEmailPhoneCmd efunBandEmailPhoneCmd = new EfunBindEmailPhoneCmd(
				context.getApplicationContext(), account, verCode, cpsPlatform,
				email);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		efunBandEmailPhoneCmd.setCommandMsg(progressMsg);
		efunBandEmailPhoneCmd.setLanguage(language);
		efunBandEmailPhoneCmd.setPreferredUrl(preferredUrl);
		efunBandEmailPhoneCmd.setSparedUrl(sparedUrl);
		efunBandEmailPhoneCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					String json = command.getResponse();
					if (!TextUtils.isEmpty(json)) {
						JSONObject obj = new JSONObject(json);
						String returnCode = obj.optString("code");
						String returnDesc = obj.optString("message");
						// On "1000" BindEmailCallback.onFinish runs without any toast; other codes
						// only show the server message.
						if (!TextUtils.isEmpty(returnCode)
								&& "1000".equals(returnCode)) {
							if (requestCallback != null
									&& requestCallback instanceof BindEmailCallback)
								((BindEmailCallback) requestCallback)
										.onFinish();
						} else {
							Toast.makeText(context, returnDesc,
									Toast.LENGTH_LONG).show();
						}
					} else {
						showToastSysError(context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToastSysError(context);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context,
				efunBandEmailPhoneCmd);
	}

	/**
	 * 绑定邮箱或手机账号
	 * 
	 * @param context
	 * @param uid
	 * @param account
	 * @param password
	 * @param lianxiPhone
	 * @param loginType
	 * @param client
	 * @param advertisersName
	 * @param partnerName
	 * @param phone
	 * @param verCode
	 * @param sign
	 * @param callback 
	 */
	private void macBindEfunAccountOrPhone(final Context context, String uid,
			String account, final String password, String lianxiPhone,
			String loginType, String client,
			String advertisersName, String partnerName, String phone,
			final String verCode, final String sign, 
			final EfunUiRequestCallback callback) {
		// Serves both types 20 and 21. For 20 the account is set and the phone and code are empty;
		// for 21 the account is empty and the phone and code are set.
		EfunBindCmd bindCmd = new EfunBindCmd(context.getApplicationContext(),
				uid, account, password, lianxiPhone, loginType,
				client, advertisersName, partnerName, phone, verCode);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		bindCmd.setCommandMsg(progressMsg);
		bindCmd.setLanguage(language);
		bindCmd.setPreferredUrl(preferredUrl);
		bindCmd.setSparedUrl(sparedUrl);
		bindCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				// Parsed through EfunJsonParseUtil instead of JSONObject. A null bean, or one with
				// a null or empty code, shows the time-out toast.
				LoginResultBean resultBean = EfunJsonParseUtil
						.parseLoginResult(command.getResponse());
				if (resultBean != null && resultBean.getCode() != null
						&& !"".equals(resultBean.getCode())) {
					String resultCode = resultBean.getCode();
					String resultMessage = resultBean.getMessage();
					// On "1000", sdkNotifyChange runs first with verCode in the successCode slot
					// and the sign ("efun" or "phone"). For types 20 and 21 it saves the
					// credentials and the bound-user param, then returns without closing the
					// Activity.
					if ("1000".equals(resultCode)) {
						sdkNotifyChange(context, verCode, sign,
								resultBean.getEvent());
						// The password from the request is handed back to MacBindCallback, which
						// can then show or reuse it.
						if (callback != null && callback instanceof MacBindCallback) {
							((MacBindCallback)callback).onFinish(password);
						}
					} else {
						Toast.makeText(context, resultMessage,
								Toast.LENGTH_LONG).show();
					}
				} else {
					showToastSysError(context);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, bindCmd);
	}

	/**
	 * 重置密码
	 * 
	 * @param context
	 * @param account
	 * @param newPassword
	 * @param verCode
	 * @param type
	 * @param sign
	 * @param requestCallback 
	 */
	private void efunRetrievePassword(final Context context, String account,
			final String newPassword, String verCode, String type, final String sign,
			final EfunUiRequestCallback requestCallback) {
		// Resets the password of type-19 requests using a verification code; the command takes the
		// account, type, new password and code.
		EfunChangePwdWithCodeCmd changePwdWithCodeCmd = new EfunChangePwdWithCodeCmd(
				context.getApplicationContext(), account, type,
				newPassword, verCode);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		changePwdWithCodeCmd.setCommandMsg(progressMsg);
		changePwdWithCodeCmd.setLanguage(language);
		changePwdWithCodeCmd.setPreferredUrl(preferredUrl);
		changePwdWithCodeCmd.setSparedUrl(sparedUrl);
		changePwdWithCodeCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					String json = command.getResponse();
					if (!TextUtils.isEmpty(json)) {
						JSONObject obj = new JSONObject(json);
						String resultCode = obj.optString("code");
						String resultMessage = obj.optString("message");
						if (!TextUtils.isEmpty(resultCode)
								&& "1000".equals(resultCode)) {
							// Saves the new credentials before notifying the UI. For type 19,
							// sdkNotifyChange stores values[0] and values[1], splitting the
							// account first when sign is "phone".
							sdkNotifyChange(context, resultCode, sign, "");
							if (requestCallback != null
									&& requestCallback instanceof PasswordRetrievalCallback) {
								((PasswordRetrievalCallback)requestCallback).onFinish(newPassword);
							}
						} else {
							Toast.makeText(context, resultMessage,
									Toast.LENGTH_LONG).show();
						}
					} else {
						showToastSysError(context);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showToastSysError(context);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context,
				changePwdWithCodeCmd);
	}

	/**
	 * 根据邮箱或者电话更改密码、获取验证码
	 * 
	 * @param context
	 * @param account
	 * @param type
	 * @param requestCallback 
	 */
	private void getVercodeByAccount(final Context context, String account,
			String type, final EfunUiRequestCallback requestCallback) {
		// Asks the server to send a code to the account's bound email or phone; type selects the
		// channel as the command interprets it.
		EfunGetCodeByLoginNameCmd efunGetCodeByLoginNameCmd = new EfunGetCodeByLoginNameCmd(
				context.getApplicationContext(), account, type);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		efunGetCodeByLoginNameCmd.setCommandMsg(progressMsg);
		efunGetCodeByLoginNameCmd.setLanguage(language);
		efunGetCodeByLoginNameCmd.setPreferredUrl(preferredUrl);
		efunGetCodeByLoginNameCmd.setSparedUrl(sparedUrl);
		efunGetCodeByLoginNameCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					String json = command.getResponse();
					if (!TextUtils.isEmpty(json)) {
						JSONObject obj = new JSONObject(json);
						String returnCode = obj.optString("code");
						String returnDesc = obj.optString("message");
						// As in getVercodeByEmail, the server message is shown before the callback
						// gets true for "1000" and false otherwise.
						Toast.makeText(context, returnDesc, Toast.LENGTH_LONG)
								.show();
						if (!TextUtils.isEmpty(returnCode)
								&& "1000".equals(returnCode)) {
							if (requestCallback != null
									&& requestCallback instanceof GetVercodeCallback) {
								((GetVercodeCallback)requestCallback).onFinish(true);
							}
						} else {
							if (requestCallback != null
									&& requestCallback instanceof GetVercodeCallback) {
								((GetVercodeCallback)requestCallback).onFinish(false);
							}
						}
					} else {
						showToastSysError(context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToastSysError(context);
				}

			}
		});
		EfunCommandExecute.getInstance().asynExecute(context,
				efunGetCodeByLoginNameCmd);
	}

	/**
	 * 检查邮箱账号是否绑定
	 * 
	 * @param context
	 * @param account
	 * @param password
	 * @param advertisersName
	 * @param partnerName
	 * @param requestCallback 
	 */
	private void checkBindEmail(final Context context, final String account,
			String password, String advertisersName,
			String partnerName, final EfunUiRequestCallback requestCallback) {
		// Sends a normal login command only to check the password; the reply never reaches
		// onFinishLogin, so no login state is saved.
		final EfunUserLoginCmd userLoginCmd = new EfunUserLoginCmd(
				context.getApplicationContext(), account, password, advertisersName,
				partnerName);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		userLoginCmd.setCommandMsg(progressMsg);
		userLoginCmd.setLanguage(language);
		userLoginCmd.setPreferredUrl(preferredUrl);
		userLoginCmd.setSparedUrl(sparedUrl);
		userLoginCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil
							.parseLoginResult(command.getResponse());
					if (resultBean != null && resultBean.getCode() != null
							&& !"".equals(resultBean.getCode())) {
						String resultCode = resultBean.getCode();
						String resultMessage = resultBean.getMessage();
						// On "1000" the same UI callback is passed on to the bind lookup, which
						// later gets CheckBindEmailPhoneCallback.onFinish.
						if ("1000".equals(resultCode)) {
							checkAccountBindEmailOrPhone(context, account, requestCallback);
						} else {
							Toast.makeText(context, resultMessage,
									Toast.LENGTH_LONG).show();
						}
					} else {
						showToastSysError(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, userLoginCmd);
	}

	/**
	 * 查询账号是否绑定邮箱或电话
	 * 
	 * @param context
	 * @param account
	 * @param requestCallback 
	 */
	private void checkAccountBindEmailOrPhone(final Context context,
			String account, final EfunUiRequestCallback requestCallback) {
		// Loads the account profile and reports its bound email and phone.
		EfunLoadUserMsgCmd loadUserMsgCmd = new EfunLoadUserMsgCmd(
				context.getApplicationContext(), account);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		loadUserMsgCmd.setCommandMsg(progressMsg);
		loadUserMsgCmd.setLanguage(language);
		loadUserMsgCmd.setPreferredUrl(preferredUrl);
		loadUserMsgCmd.setSparedUrl(sparedUrl);
		loadUserMsgCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					LoadUserMsgParam resultBean = EfunHelper
							.strToLoadUserMsgParam(command.getResponse());
					// A null code passes this test, then fails the "1000" comparison, so it shows
					// the server message rather than the time-out toast.
					if (resultBean != null
							&& !"".equals(resultBean.getCode())) {
						String resultCode = resultBean.getCode();
						String resultMessage = resultBean.getMessage();
						if ("1000".equals(resultCode)) {
							// Null email or phone fields are replaced by "", so the callback never
							// gets null; an account with nothing bound gets ("", "").
							if (requestCallback != null && requestCallback instanceof CheckBindEmailPhoneCallback)
								((CheckBindEmailPhoneCallback) requestCallback).onFinish(
										resultBean.getEmail() != null ? resultBean.getEmail() : "",
										resultBean.getPhone() != null ? resultBean.getPhone() : "");
						} else {
							Toast.makeText(context, resultMessage,
									Toast.LENGTH_LONG).show();
						}
					} else {
						showToastSysError(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, loadUserMsgCmd);
	}

	/**
	 * mac登陆
	 * 
	 * @param context
	 */
	private void macLogin(Context context) {
		// The MAC address read from the application context serves as the third-party id, with
		// "mac" as the platform label.
		String mac = EfunLocalUtil
				.getLocalMacAddress(context.getApplicationContext());
		efunThirdPlatformLoginOrReg(context, mac, advertisersName,
				partnerName, "android", "mac");
	}

	/**
	 * 用户注册
	 * 
	 * @param context
	 * @param account
	 * @param password
	 * @param verCode
	 * @param advertisersName
	 * @param partnerName
	 * @param client
	 * @param requestCallback 
	 */
	private void efunRegister(final Context context, final String account,
			final String password, String verCode, String advertisersName,
			String partnerName, String client, 
			final EfunUiRequestCallback requestCallback) {
		// Account registration. The fourth constructor argument is fixed empty, and verCode goes
		// last.
		EfunUserRegisterCmd userRegisterCmd = new EfunUserRegisterCmd(
				context.getApplicationContext(), account, password, "", advertisersName,
				partnerName, client, verCode);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		userRegisterCmd.setCommandMsg(progressMsg);
		userRegisterCmd.setLanguage(language);
		userRegisterCmd.setPreferredUrl(preferredUrl);
		userRegisterCmd.setSparedUrl(sparedUrl);
		userRegisterCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil
							.parseLoginResult(command.getResponse());
					if (resultBean != null && !"".equals(resultBean.getCode())) {
						String resultCode = resultBean.getCode();
						String resultMessage = resultBean.getMessage();
						// On "1000", RegisterCallback.onSuccess gets the submitted credentials,
						// then onFinishLogin saves the session labelled "efun". For type 10,
						// onFinishLogin skips the login listener and leaves the Activity open.
						if ("1000".equals(resultCode)) {
							if (requestCallback != null && requestCallback instanceof RegisterCallback) {
								((RegisterCallback)requestCallback).onSuccess(account, password);
							}
							onFinishLogin(context, resultBean, resultCode,
									account, "efun");
						} else if ("1022".equals(resultCode)) {
							if (!TextUtils.isEmpty(verCode)) {
								Toast.makeText(context, resultMessage,
										Toast.LENGTH_SHORT).show();
							}
							requestVercodeBitmap(context, requestCallback);
						} else {
							Toast.makeText(context, resultMessage,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						showToastSysError(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, userRegisterCmd);
	}

	/**
	 * 手机号码获取验证码
	 * 
	 * @param context
	 * @param phone
	 * @param requestCallback 
	 */
	private void efunPhoneGetVerificationCode(final Context context,
			String phone, final EfunUiRequestCallback requestCallback) {
		// Sends a code to the phone number; the result arrives as GetVercodeCallback true or
		// false.
		EfunGetVerificationCodeByPhoneCmd efunGetVerificationCodeByPhoneCmd = new EfunGetVerificationCodeByPhoneCmd(
				context.getApplicationContext(), phone);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		efunGetVerificationCodeByPhoneCmd.setCommandMsg(progressMsg);
		efunGetVerificationCodeByPhoneCmd.setLanguage(language);
		efunGetVerificationCodeByPhoneCmd.setPreferredUrl(preferredUrl);
		efunGetVerificationCodeByPhoneCmd.setSparedUrl(sparedUrl);
		efunGetVerificationCodeByPhoneCmd
				.setCallback(new EfunCommandCallBack() {

					@Override
					public void cmdCallBack(EfunCommand command) {
						try {
							LoginResultBean resultBean = EfunJsonParseUtil
									.parseLoginResult(command.getResponse());
							if (resultBean != null
									&& !"".equals(resultBean.getCode())) {
								String resultCode = resultBean.getCode();
								String resultMessage = resultBean.getMessage();
								// The message is shown for every parsed reply; the code decides
								// only the callback flag and the log line.
								Toast.makeText(context, resultMessage,
										Toast.LENGTH_LONG).show();
								if ("1000".equals(resultCode)) {
									EfunLogUtil.logI("获取验证码成功");
									if (requestCallback != null
											&& requestCallback instanceof GetVercodeCallback) {
										((GetVercodeCallback)requestCallback).onFinish(true);
									}
								} else {
									if (requestCallback != null
											&& requestCallback instanceof GetVercodeCallback) {
										((GetVercodeCallback)requestCallback).onFinish(false);
									}
									EfunLogUtil.logI("获取验证码失败：" + "resultCode=" + resultCode+ " ," + "resultMessage=" + resultMessage);
								}
							} else {
								showToastSysError(context);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		EfunCommandExecute.getInstance().asynExecute(context,
				efunGetVerificationCodeByPhoneCmd);
	}

	/**
	 * 手机号码注册
	 * 
	 * @param context
	 * @param account
	 * @param password
	 * @param verCode
	 * @param advertisersName
	 * @param partnerName
	 * @param client
	 * @param requestCallback 
	 */
	private void phoneRegister(final Context context, String account,
			final String password, String verCode, String advertisersName,
			String partnerName, String client,
			final EfunUiRequestCallback requestCallback) {
		// Phone registration uses the nine-argument constructor: the account slot is empty and the
		// phone goes in the eighth position, before verCode.
		EfunUserRegisterCmd userRegisterCmd = new EfunUserRegisterCmd(
				context.getApplicationContext(), "", password, "", advertisersName,
				partnerName, client, account, verCode);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		userRegisterCmd.setCommandMsg(progressMsg);
		userRegisterCmd.setLanguage(language);
		userRegisterCmd.setPreferredUrl(preferredUrl);
		userRegisterCmd.setSparedUrl(sparedUrl);
		userRegisterCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil
							.parseLoginResult(command.getResponse());
					if (resultBean != null && !"".equals(resultBean.getCode())) {
						String resultCode = resultBean.getCode();
						String resultMessage = resultBean.getMessage();
						if ("1000".equals(resultCode)) {
							if (requestCallback != null && requestCallback instanceof RegisterCallback) {
								((RegisterCallback)requestCallback).onSuccess(account, password);
							}
							// Saved with login type "phone_login". For type 13, sdkNotifyChange
							// saves prefix, number and password, and the screen stays open.
							onFinishLogin(context, resultBean, resultCode,
									account, "phone_login");
						} else {
							Toast.makeText(context, resultMessage,
									Toast.LENGTH_LONG).show();
						}
					} else {
						showToastSysError(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, userRegisterCmd);
	}

	/**
	 * 找回密码--根据电话号码取回
	 * 
	 * @param context
	 * @param account
	 * @param checkCode
	 */
	private void efunPhoneRetrievePassword(final Context context, final String account,
			final String checkCode) {
		// Password recovery by phone: the first two identity arguments are empty, and the phone
		// and code follow.
		EfunForgetPasswordCmd efunForgetPasswordCmd = new EfunForgetPasswordCmd(
				context.getApplicationContext(), "", "", account,
				checkCode);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		efunForgetPasswordCmd.setCommandMsg(progressMsg);
		efunForgetPasswordCmd.setLanguage(language);
		efunForgetPasswordCmd.setPreferredUrl(preferredUrl);
		efunForgetPasswordCmd.setSparedUrl(sparedUrl);
		efunForgetPasswordCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil
							.parseLoginResult(command.getResponse());
					if (resultBean != null && !"".equals(resultBean.getCode())) {
						String resultCode = resultBean.getCode();
						String resultMessage = resultBean.getMessage();
						// The message is shown before the "1000" check. sdkNotifyChange then gets
						// a null sign, so its path depends only on the current requestType.
						Toast.makeText(context, resultMessage,
								Toast.LENGTH_SHORT).show();
						if ("1000".equals(resultCode)) {
							sdkNotifyChange(context, resultCode, null,
									resultBean.getEvent());
						}
					} else {
						showToastSysError(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context,
				efunForgetPasswordCmd);
	}

	/**
	 * 找回密码--根据邮箱取回
	 * 
	 * @param context
	 * @param email
	 * @param checkCode
	 */
	private void efunRetrievePasswordByEmail(final Context context, final String email,
			final String checkCode) {
		// Email variant, built with the three-argument constructor.
		EfunForgetPasswordCmd efunForgetPasswordCmd = new EfunForgetPasswordCmd(
				context.getApplicationContext(), email, checkCode);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					language + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		efunForgetPasswordCmd.setCommandMsg(progressMsg);
		efunForgetPasswordCmd.setLanguage(language);
		efunForgetPasswordCmd.setPreferredUrl(preferredUrl);
		efunForgetPasswordCmd.setSparedUrl(sparedUrl);
		efunForgetPasswordCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil
							.parseLoginResult(command.getResponse());
					if (resultBean != null && !"".equals(resultBean.getCode())) {
						String resultCode = resultBean.getCode();
						String resultMessage = resultBean.getMessage();
						// Unlike the phone variant, the notification on "1000" runs before the
						// toast.
						if ("1000".equals(resultCode)) {
							sdkNotifyChange(context, resultCode, null,
									resultBean.getEvent());
						}
						Toast.makeText(context, resultMessage,
								Toast.LENGTH_SHORT).show();
					} else {
						showToastSysError(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		EfunCommandExecute.getInstance().asynExecute(context,
				efunForgetPasswordCmd);
	}

	/**
	 * @param context
	 * @param account
	 * @param password
	 * @param advertisersName
	 * @param partnerName
	 */
	private void efunLogin(final Context context, final String account,
			final String password, String advertisersName, String partnerName) {
		// Shared by types 6 and 7; the account may be a user name or a "prefix-number" phone
		// string.
		EfunUserLoginCmd efunUserLoginCmd = new EfunUserLoginCmd(
				context.getApplicationContext(), account, password,
				advertisersName, partnerName);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		efunUserLoginCmd.setCommandMsg(progressMsg);
		efunUserLoginCmd.setLanguage(language);
		efunUserLoginCmd.setPreferredUrl(preferredUrl);
		efunUserLoginCmd.setSparedUrl(sparedUrl);
		efunUserLoginCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil
							.parseLoginResult(command.getResponse());
					if (resultBean != null && resultBean.getCode() != null
							&& !"".equals(resultBean.getCode())) {
						String resultCode = resultBean.getCode();
						String resultMessage = resultBean.getMessage();
						if ("1000".equals(resultCode)) {
							// requestType is read when the reply arrives, so it is the type stored
							// by the latest requestEntrance call, which may differ from the one
							// that sent this command.
							if (requestType == 7) {
								onFinishLogin(context, resultBean, resultCode,
										account, "phone_login");
								// Written only if no first login type is stored yet, so later
								// logins never change it.
								recordFirstLoginType(context, "phone_login");
							} else {
								onFinishLogin(context, resultBean, resultCode,
										account, "efun");
								recordFirstLoginType(context, "efun");//第一次登陆的类型，一次性记录
							}
						} else {
							Toast.makeText(context, resultMessage,
									Toast.LENGTH_LONG).show();
						}
					} else {
						showToastSysError(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunUserLoginCmd);
	}

	/**
	 * mac地址登陆 谷歌登陆 facebook登陆 twitter登陆 vk登录
	 * 
	 * @param context
	 * @param thirdPlateId
	 * @param advertisersName
	 * @param partnerName
	 * @param client
	 * @param thirdPlateStr
	 */
	private void efunThirdPlatformLoginOrReg(final Context context, final String thirdPlateId,
			String advertisersName, String partnerName, String client,
			final String thirdPlateStr) {
		// The stored Facebook business id is sent with every third-party login, whatever the
		// platform; it is empty until a Facebook login has saved one.
		String fackbookBusinessId = EfunDatabase.getSimpleString(
				context.getApplicationContext(), "Efun.db",
				"facebook_business_ids");
		// The platform label thirdPlateStr ("mac", "google", "fb", "twitter" or "vk") tells the
		// command which kind of id thirdPlateId holds.
		final EfunThirdPlatLoginOrRegCmd2 thirdPlatLoginOrRegCmd = new EfunThirdPlatLoginOrRegCmd2(
				context.getApplicationContext(), thirdPlateId, advertisersName,
				partnerName, client, thirdPlateStr, fackbookBusinessId);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		thirdPlatLoginOrRegCmd.setCommandMsg(progressMsg);
		thirdPlatLoginOrRegCmd.setLanguage(language);
		thirdPlatLoginOrRegCmd.setPreferredUrl(preferredUrl);
		thirdPlatLoginOrRegCmd.setSparedUrl(sparedUrl);
		thirdPlatLoginOrRegCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				// A null command shows the time-out toast instead of being parsed.
				if (command != null) {
					LoginResultBean loginResulBean = EfunJsonParseUtil
							.parseLoginResult(command.getResponse());
					if (loginResulBean != null
							&& !TextUtils.isEmpty(loginResulBean.getCode())) {
						String resultCode = loginResulBean.getCode();
						String resultMessage = loginResulBean.getMessage();
						// Both "1000" and "1006" are handled as a completed login: the first login
						// type is recorded and the session is saved.
						if ("1000".equals(resultCode)
								|| "1006".equals(resultCode)) {
							recordFirstLoginType(context, thirdPlateStr);
							// Only real MAC logins (type 1) raise the counter, for example from 3
							// to 4, and store the returned user id under "efun_mac_userid".
							if (requestType == 1) {
								int macLoginCount = EfunDatabase
										.getSimpleInteger(context,
												"Efun.db",
												"mac_login_count");
								EfunDatabase.saveSimpleInteger(context,
										"Efun.db", "mac_login_count",
										macLoginCount + 1);
								EfunDatabase
										.saveSimpleInfo(
												context,
												"Efun.db",
												"efun_mac_userid",
												""
														+ loginResulBean
																.getUserId());
							}
							// The third-party id, such as the MAC address or the Facebook user id,
							// becomes the identity saved by onFinishLogin.
							onFinishLogin(context, loginResulBean,
									resultCode, thirdPlateId, thirdPlateStr);
						} else {
							Toast.makeText(context, resultMessage,
									Toast.LENGTH_LONG).show();
						}
					} else {
						showToastSysError(context);
					}
				} else {
					showToastSysError(context);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context,
				thirdPlatLoginOrRegCmd);
	}

	/**
	 * 返回指定mac地址的登陆userid
	 * 
	 * @param context
	 * @param macAddress
	 * @param advertisersName
	 * @param partnerName
	 * @param client
	 * @param thirdPlateStr
	 * @param requestCallback 
	 */
	private void getMacLoginUserId(final Context context, String macAddress,
			String advertisersName, String partnerName, final String client,
			final String thirdPlateStr,
			final EfunUiRequestCallback requestCallback) {
		// Same command and parameters as a MAC login, but the reply is used only for its user id.
		String fackbookBusinessId = EfunDatabase.getSimpleString(
				context, "Efun.db",
				"facebook_business_ids");
		final EfunThirdPlatLoginOrRegCmd2 thirdPlatLoginOrRegCmd = new EfunThirdPlatLoginOrRegCmd2(
				context.getApplicationContext(), macAddress, advertisersName,
				partnerName, client, thirdPlateStr, fackbookBusinessId);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		thirdPlatLoginOrRegCmd.setCommandMsg(progressMsg);
		thirdPlatLoginOrRegCmd.setLanguage(language);
		thirdPlatLoginOrRegCmd.setPreferredUrl(preferredUrl);
		thirdPlatLoginOrRegCmd.setSparedUrl(sparedUrl);
		thirdPlatLoginOrRegCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				if (command != null) {
					LoginResultBean loginResultBean = EfunJsonParseUtil
							.parseLoginResult(command.getResponse());
					if (loginResultBean != null
							&& !TextUtils.isEmpty(loginResultBean.getCode())) {
						String resultCode = loginResultBean.getCode();
						String resultMessage = loginResultBean.getMessage();
						// For "1000" or "1006" the numeric user id is converted to a string for
						// GetMacLoginUidCallBack; nothing is saved locally.
						if ("1000".equals(resultCode)
								|| "1006".equals(resultCode)) {
							if (requestCallback != null && requestCallback instanceof GetMacLoginUidCallBack) {
								((GetMacLoginUidCallBack)requestCallback).onFinish(String.valueOf(loginResultBean.getUserId()));
							}
						} else {
							Toast.makeText(context, resultMessage,
									Toast.LENGTH_LONG).show();
						}
					} else {
						showToastSysError(context);
					}
				} else {
					showToastSysError(context);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context,
				thirdPlatLoginOrRegCmd);

	}

	/**
	 * @param context
	 * @param account
	 * @param oldPassword
	 * @param newPassword
	 * @param changeSign
	 * @param requestCallback 
	 */
	private void efunResetPassword(final Context context, String account,
			String oldPassword, final String newPassword, final String changeSign,
			final EfunUiRequestCallback requestCallback) {
		// Changes the password using the old password. It serves type 15, whose values holds
		// [account, old, new, sign].
		EfunChangePasswordCmd efunChangePasswordCmd = new EfunChangePasswordCmd(
				context.getApplicationContext(), account, oldPassword, newPassword);
		String progressMsg = "";
		if (!TextUtils.isEmpty(sdkLanguage)) {
			progressMsg = EfunResourceUtil.findStringByName(context,
					sdkLanguage + "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		efunChangePasswordCmd.setCommandMsg(progressMsg);
		efunChangePasswordCmd.setLanguage(language);
		efunChangePasswordCmd.setPreferredUrl(preferredUrl);
		efunChangePasswordCmd.setSparedUrl(sparedUrl);
		efunChangePasswordCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil
							.parseLoginResult(command.getResponse());
					if (resultBean != null && !"".equals(resultBean.getCode())) {
						String resultCode = resultBean.getCode();
						String resultMessage = resultBean.getMessage();
						// On "1000", sdkNotifyChange saves the account with the new password
						// before ResetPasswordCallback gets the new password.
						if ("1000".equals(resultCode)) {
							sdkNotifyChange(context, resultCode, changeSign,
									resultBean.getEvent());
							if (requestCallback != null && requestCallback instanceof ResetPasswordCallback) {
								((ResetPasswordCallback)requestCallback).onFinish(newPassword);
							}
						} else {
							Toast.makeText(context, resultMessage,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						showToastSysError(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context,
				efunChangePasswordCmd);
	}

	/**
	 * 请求验证码bitmap图像
	 * 
	 * @param context
	 * @param requestCallback 
	 */
	private void requestVercodeBitmap(final Context context, 
			final EfunUiRequestCallback requestCallback) {
		// Unlike the other commands, this one gets no progress message, language or URLs, and
		// reads the raw reply bytes instead of JSON.
		EfunGetVerCodeCmd getVerCode = new EfunGetVerCodeCmd(
				context.getApplicationContext());
		getVerCode.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand efunCommand) {
				byte[] data = efunCommand.getRawResponseData();
				try {
					// Empty data skips the callback. Null data throws a NullPointerException,
					// which the catch below prints.
					if (data.length > 0) {
						// decodeByteArray returns null for bytes it cannot decode, so onFail may
						// receive a null bitmap.
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length);
						if (requestCallback != null && requestCallback instanceof RegisterCallback) {
							((RegisterCallback)requestCallback).onFail(bitmap);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, getVerCode);

	}

	/**
	 * google登陆
	 * 
	 * @param context
	 * @param googleSignIn
	 */
	private void googleLogin(final Context context, GoogleSignIn googleSignIn) {
		// A null GoogleSignIn only logs an error, so the caller gets no feedback.
		if (null != googleSignIn) {
			String googleId = EfunDatabase.getSimpleString(
					context.getApplicationContext(), "Efun.db",
					"google_id");
			// A stored google_id skips the sign-in screen and logs in with the cached id at once.
			if (!TextUtils.isEmpty(googleId)) {
				efunThirdPlatformLoginOrReg(context, googleId, advertisersName,
						partnerName, "android", "google");
			} else {
				googleSignIn
						.startSignIn(new GoogleSignIn.GoogleSignInCallBack() {
							@Override
							public void success(String email, String userId,
									String userIconUrl) {
								// The email, not userId, is stored as google_id and sent as the
								// third-party id, so later logins reuse the email.
								EfunLogUtil.logI("google login success, googleId = "
										+ email);
								EfunDatabase.saveSimpleInfo(context,
										"Efun.db", "google_id", email);
								efunThirdPlatformLoginOrReg(context, email,
										advertisersName, partnerName,
										"android", "google");
							}

							@Override
							public void failure() {
								// Sign-in failure shows a fixed English toast and logs it; no
								// login request is sent.
								Toast.makeText(context,
										"google login fail! please contact GM",
										Toast.LENGTH_LONG).show();
								Log.e("efun", "google login fail!");
							}
						});
			}
		} else {
			EfunLogUtil.logE("googleSignIn = null");
		}
	}

	/**
	 * facebook登陆
	 * 
	 * @param context
	 * @param efunFacebookProxy
	 */
	private void facebookLogin(final Context context, final EfunFacebookProxy efunFacebookProxy) {
		// The cached fb_id skips the Facebook dialog. The context must be an Activity for the
		// fbLogin and requestBusinessId casts.
		if (efunFacebookProxy != null) {
			String fbUserId = EfunDatabase.getSimpleString(context,
					"Efun.db", "fb_id");
			if (!TextUtils.isEmpty(fbUserId)) {
				efunThirdPlatformLoginOrReg(context, fbUserId, advertisersName,
						partnerName, "android", "fb");
			} else {
				efunFacebookProxy.fbLogin((Activity) context,
						new EfunFacebookProxy.EfunFbLoginCallBack() {

							@Override
							public void onSuccess(final EfunFacebookProxy.User user) {
								EfunLogUtil.logI("fb login success, fbUserId="
										+ user.getUserId());
								// The login goes on only after the business id request succeeds.
								// If it fails, neither id is saved and an error toast is shown.
								efunFacebookProxy.requestBusinessId((Activity) context,
										new EfunFacebookProxy.EfunFbBusinessIdCallBack() {
											@Override
											public void onSuccess(String businessId) {
												Log.i("efun", "facebook:Success Login get businessId");
												// The business id is saved before the login call,
												// because efunThirdPlatformLoginOrReg reads it back
												// from the database.
												EfunDatabase
														.saveSimpleInfo(context, "Efun.db",
																"facebook_business_ids",
																businessId);
												EfunDatabase.saveSimpleInfo(
														context, "Efun.db", "fb_id",
														user.getUserId());
												String fbId = user.getUserId();
												// userid 当做fb平台用户的标识符
												efunThirdPlatformLoginOrReg(
														context, fbId,
														advertisersName,
														partnerName, "android",
														"fb");
											}

											@Override
											public void onError() {
												// Every Facebook failure path, including the user
												// cancelling, shows the same localized error
												// resource.
												toast(context,
														"toast_facebook_login_Error");
											}
										});
							}

							@Override
							public void onError(String exception) {
								toast(context, "toast_facebook_login_Error");
							}

							@Override
							public void onCancel() {
								toast(context, "toast_facebook_login_Error");
							}
						});
			}
		} else {
			EfunLogUtil.logE("efunFacebookProxy = null");
		}
	}

	/**
	 * twitter登陆
	 * 
	 * @param context
	 * @param efTwitterProxy
	 */
	private void twitterLogin(final Context context, EfTwitterProxy efTwitterProxy) {
		// With a cached twitter_id the login runs at once; otherwise the Twitter flow runs on the
		// Activity.
		if (efTwitterProxy != null) {
			String twitterId = EfunDatabase.getSimpleString(context,
					"Efun.db", "twitter_id");
			if (!TextUtils.isEmpty(twitterId)) {
				efunThirdPlatformLoginOrReg(context, twitterId, advertisersName,
						partnerName, "android", "twitter");
			} else {
				efTwitterProxy.loginWithTwitter((Activity) context,
						new EfTwitterProxy.TwitterCallback() {

							@Override
							public void failure(String exception) {
								// The failure text from the Twitter proxy is shown as it is.
								Toast.makeText(context, exception, Toast.LENGTH_LONG)
										.show();
							}

							@Override
							public void success(User user) {
								EfunLogUtil.logI("twitter login success, twitterId="
										+ user.getId());
								// The numeric Twitter id is converted to a string before it is
								// saved and sent, matching the string stored by the cached path.
								String twitterId = "" + user.getId();
								EfunDatabase.saveSimpleInfo(context,
										"Efun.db", "twitter_id",
										twitterId);
								// userid 当做twitter平台用户的标识符
								efunThirdPlatformLoginOrReg(context, twitterId,
										advertisersName, partnerName,
										"android", "twitter");
							}
						});
			}
		} else {
			EfunLogUtil.logE(" EfunLogUtil.logE(efTwitterProxy = null");
		}
	}

	/**
	 * vk登录
	 * 
	 * @param context
	 */
	private void vkLogin(final Context context) {
		// There is no proxy null check here; VkManager is always asked to log in when no vk_id is
		// cached.
		String vkId = EfunDatabase.getSimpleString(context,
				"Efun.db", "vk_id");
		if (!TextUtils.isEmpty(vkId)) {
			efunThirdPlatformLoginOrReg(context, vkId, advertisersName,
					partnerName, "android", "vk");
		} else {
			VkManager.getInstance().vkLogin((Activity) context,
					new VkLoginCallback() {

						public void loginCallback(String vkUserId) {
							// The VK user id is saved before the login, so later VK requests take
							// the cached path.
							EfunDatabase.saveSimpleInfo(context,
									"Efun.db", "vk_id", vkUserId);
							efunThirdPlatformLoginOrReg(context, vkUserId,
									advertisersName, partnerName, "android",
									"vk");
						}
					});
		}
	}

	/**
	 * 展示Dialog
	 * 
	 * @param context
	 */
	protected void showDialog(Context context) {
		// The ProgressDialog is a static field of BaseFragment, so any earlier dialog, from any
		// screen, is dismissed before a new one replaces it.
		if (BaseFragment.dialog != null) {
			BaseFragment.dialog.dismiss();
		}
		BaseFragment.dialog = new ProgressDialog(context);
		// This lower-cases the shared language field, which later commands send through
		// setLanguage until handleRequest resets it.
		language = EfunResConfiguration.getSDKLanguage(context).toLowerCase();
		String progressMsg;
		if (!TextUtils.isEmpty(language)) {
			progressMsg = EfunResourceUtil.findStringByName(context, language
					+ "_progress_msg");
		} else {
			progressMsg = EfunResourceUtil.findStringByName(context,
					"progress_msg");
		}
		BaseFragment.dialog.setMessage(progressMsg);// progress_msg
		BaseFragment.dialog.show();
	}

	/**
	 * 取消对话框
	 */
	protected void dismiss() {
		// Requires showDialog to have run first; a null BaseFragment.dialog throws here.
		BaseFragment.dialog.dismiss();
	}

	/**
	 * Looks up a toast text resource with the language prefix, for example key
	 * "toast_facebook_login_Error" with language "en_us" becomes
	 * "en_us_toast_facebook_login_Error".
	 */
	public void toast(Context ctx, String key) {
		Toast.makeText(
				ctx,
				!TextUtils.isEmpty(sdkLanguage) ? EfunResourceUtil
						.findStringByName(ctx, sdkLanguage + "_" + key)
						: EfunResourceUtil.findStringByName(ctx, key),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Shared fallback for empty, unparsable or null replies; it always shows the localized network
	 * time-out text.
	 */
	private void showToastSysError(Context context) {
		Toast.makeText(
				context,
				!TextUtils.isEmpty(sdkLanguage) ? EfunResourceUtil
						.findStringByName(context, sdkLanguage
								+ "_notify_internet_time_out")
						: EfunResourceUtil.findStringByName(context,
								"notify_internet_time_out"), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 请求登录的总接口，做一些标记
	 * 
	 * @param context
	 * @param resultBean
	 * @param successCode
	 * @param thirdPlateId
	 *            邮件或者电话或者mac地址或者facebook等用户唯一id
	 * @param keyStr
	 *            当前登录方式
	 */
	private void onFinishLogin(final Context context, LoginResultBean resultBean,
			String successCode, String thirdPlateId, String keyStr) {
		// Records the session state before telling the game, so the stored status, type and user
		// id already exist when the listener runs.
		EfunDatabase.saveSimpleInteger(context, "Efun.db",
				"login_status", 1);// 登陆状态
		EfunDatabase.saveSimpleInfo(context, "Efun.db",
				"login_type_key", keyStr);// 当前登录方式
		EfunDatabase.saveSimpleInfo(context, "Efun.db",
				"efun_user_id", "" + resultBean.getUserId());// userid
		// The timestamp and user id are converted to strings by concatenation for setLoginParams,
		// together with the server sign.
		String timestamp = resultBean.getTimestamp() + "";
		String sign = resultBean.getSign();
		String userId = resultBean.getUserId() + "";
		EfunLoginPlatform.getInstance().setLoginParams(context, userId,
				thirdPlateId, timestamp, sign, keyStr);
		// Registrations (types 10 and 13) skip the login listener. Every other type that reaches
		// here reports the result to it.
		if (requestType != 10
				&& requestType != 13) {
			// 告诉游戏方，登录成功
			if (ProxyManager.getInstance().getEfunLoginListener() != null) {
				// The id and type are set on resultBean first, so the getters below copy them into
				// LoginParameters.
				resultBean.setThirdPlateId(thirdPlateId);
				resultBean.setLoginType(keyStr);
				LoginParameters loginResult = new LoginParameters();
				loginResult.setCode(resultBean.getCode());
				loginResult.setMessage(resultBean.getMessage());
				loginResult.setEmailMsn(resultBean.getEmailMsn());
				loginResult.setLoginType(resultBean.getLoginType());
				loginResult.setRegion(resultBean.getRegion());
				loginResult.setStatus(resultBean.getStatus());
				loginResult.setSign(resultBean.getSign());
				loginResult.setThirdPlateId(resultBean.getThirdPlateId());
				loginResult.setUserId(resultBean.getUserId());
				loginResult.setUserIconUrl(resultBean.getUserIconUrl());
				loginResult.setTimestamp(resultBean.getTimestamp());
				ProxyManager.getInstance().getEfunLoginListener()
						.onFinishLoginProcess(loginResult);

			} else {
				EfunLogUtil.logE("ProxyManager.getInstance().getEfunLoginListener() is null");
			}
		}

		// Always called last. A null sign means the type-15 and types-19 to 21 branches there see
		// no special sign.
		sdkNotifyChange(context, successCode, null, resultBean.getEvent());
	}

	/**
	 * SDK整体状态改变
	 * 
	 * @param context
	 * @param successCode
	 * @param sign
	 * @param event
	 */
	private void sdkNotifyChange(Context context, String successCode, String sign, String event) {
		// Types 10 and 13 skip this whole block and go on to event reporting, credential saving
		// and the login counter. Types 15 and 19 to 21 save credentials and return early. Types 1
		// to 7 fall through. Every other type returns here.
		if (requestType != 10
				&& requestType != 13) {
			// The password-change path returns right after saving, so it never reports events or
			// closes the Activity.
			if (requestType == 15) {
				if (ChangePasswordFragment.EFUN_CHANGE_PWD.equals(sign)) {
					// 加密保存账号和新密码
					EfunHelper.saveValuesByEfunDES(context, new String[] {
							values[0], values[2] });
					return;
				}
				// Phone accounts are "prefix-number"; for example "852-5551234" is saved as "852",
				// "5551234" and the new password values[2]. values[0] must contain "-", or temp[1]
				// throws.
				String[] temp = values[0].split("-");
				String phonehead = temp[0];
				String phoneNumber = temp[1];
				String password = values[2];
				EfunHelper.savePhoneValuesByEfunDES(context, new String[] {
						phonehead, phoneNumber, password });
				return;
			}
			// Types 1 to 7 are login types and go on to the shared code below; 19 to 21 are
			// handled inside the switch.
			switch (requestType) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				break;
			case 19:
			case 20:
			case 21:
				// For 19, values[1] is the new password; for 20 and 21 it is the password used for
				// binding.
				String account = values[0];
				String password = values[1];
				// Only the sign "phone" splits the account. For type 21 values[0] is the phone,
				// and for 19 the sign comes from values[4].
				if ("phone".equals(sign)) {
					String[] temp = account.split("-");
					String phonehead = temp[0];
					String phoneNumber = temp[1];
					EfunHelper.savePhoneValuesByEfunDES(context, new String[] {
							phonehead, phoneNumber, password });
				} else {
					EfunHelper.saveValuesByEfunDES(context, new String[] { account,
							password });
				}
				// Binding records that this device is now bound and which name it uses, so later
				// bind checks can read it from ProxyManager.
				if (requestType == 20
						|| requestType == 21) {
					// The saved bind user is values[0]: the account for type 20, the phone string
					// for type 21.
					CheckMacBindCallbackParam macBindCallbackParam = new CheckMacBindCallbackParam();
					macBindCallbackParam.setHasBound(true);
					macBindCallbackParam.setUserName(account);
					ProxyManager.getInstance().setCheckMacBindCallbackParam(
							macBindCallbackParam);
					EfunLoginUtils.getInstance().saveBindUserName(context, account);// 绑定后的登录名
				}
				return;
			default:
				return;
			}
		}

		// 判断是登陆事件还是注册事件（没有配置广告事件监听时不上报）
		if ("login".equals(event) && mEvent != null) {
			mEvent.loginEvent(context, requestType);
			EfunLogUtil.logD("当前事件为：" + event);
		} else if ("register".equals(event) && mEvent != null) {
			mEvent.registerEvent(context, requestType);
			EfunLogUtil.logD("当前事件为：" + event);
		}

		// The whole values array is saved: [account, password] for 6, and for 10 the verification
		// code is included as a third element.
		if (requestType == 6
				|| requestType == 10) {
			// 加密保存用户名密码
			EfunHelper.saveValuesByEfunDES(context, values);
		}

		// Phone login and phone registration save prefix, number and password, split the same way
		// as in the type-15 branch.
		if (requestType == 7
				|| requestType == 13) {
			// 加密保存用户名密码,手机号
			String[] temp = values[0].split("-");
			EfunHelper.savePhoneValuesByEfunDES(context, new String[] { temp[0],
					temp[1], values[1] });

		}

		// Counts every path that reaches here. Registrations keep the current screen open; all
		// other types close the hosting Activity, which the cast requires it to be.
		EfunLoginUtils.getInstance().saveLoginCount(context);
		// 注册时不关闭当前界面
		if (requestType != 10
				&& requestType != 13) {
			((Activity) context).finish();
		}
	}

	/**
	 * 第一次登录的方式
	 */
	private void recordFirstLoginType(Context context, String keyStr) {
		// A non-empty stored value is never replaced, so this keeps the label of the very first
		// completed login.
		String type = EfunDatabase.getSimpleString(context,
					"Efun.db", "first_login_type");
		if (TextUtils.isEmpty(type)) {
			EfunDatabase.saveSimpleInfo(context,
					"Efun.db", "first_login_type", keyStr);
		}
	}
}
