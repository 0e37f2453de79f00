/*
 * Turns JSON requests from a game into calls on the EfunSDK entrance and sends the results back as
 * JSON replies. onHandlerMessage takes a snapshot of the base class's current command, action and
 * parameters, then moves to the UI thread and picks one private do* method per command. Most do*
 * methods read required keys from the parameters, build an SDK entity that carries a callback, and
 * call EfunSDK. Their callback, or a delayed runnable, replies through response2Game with an
 * "action" key that names the request. Notice, login and logout share four flags that decide
 * whether a login runs. Lifecycle overrides pass Activity events to EfunSDK only while curActivity
 * is set.
 */
package com.cyletec.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.interfaces.feature.share.util.EfunFacebookShare;
import com.talnora.interfaces.feature.share.util.EfunLineShare;
import com.talnora.interfaces.feature.share.util.EfunTwitterShare;
import com.talnora.interfaces.feature.share.util.EfunWechatShare;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunInviteCallBack;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunInvitationType;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunSocialUserInfo;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.cyletec.sdk.SDKEfunSoutheastAsiaConfig.*;

/**
 * 东南亚版本SDK实现文件
 */
public class SDKEfunSoutheastAsia extends SDKBase {

    /**
     * The private constructor checks this flag. getInstance sets it to true just before
     * construction, and the constructor switches it back to false, so a later construction that
     * does not go through getInstance throws.
     */
    private static boolean isSingleton = false;   // 是否单例模式
    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static SDKEfunSoutheastAsia curInstance = null; // 当前实例
    private boolean isLoginUIShow = false;   // 登录窗口是否弹出
    private boolean isLoginCancelPending = false;  // 登录取消回调是否正在处理
    /**
     * doShowNotice reads this flag, so closing the notice after a successful login does not start
     * a second login.
     */
    private boolean isLoggedIn = false;   // set by a login reply, cleared by logout
    // 私有构造函数：通过getInstance获取实例
    private SDKEfunSoutheastAsia() {
        // Locking on the class object makes the check and the flip of isSingleton one step for any
        // other construction that locks the same object.
        synchronized (SDKEfunSoutheastAsia.class) {
            if(!isSingleton){
                // 非单例模式中，提示调用错误
                throw new RuntimeException(String.format("【请使用单例模式获取实例】：%s.getInstance()", getClass().getSimpleName()));
            }
            // The flag is now false again, so the next bare construction reaches the throw above.
            isSingleton = !isSingleton; // 单例模式标志位切换
        }
    }
    
    /**
     * The first login command shows the notice and sets this flag. Later login commands call
     * doLogin directly. Nothing in this class clears the flag, so the notice-first path runs once
     * per instance.
     */
    private boolean isNoticeShowed = false;
    
    // 单例方式获取实例
    public static SDKEfunSoutheastAsia getInstance(){
        // Lazy creation: only the first call constructs the instance, and every later call returns
        // the stored one.
        if(curInstance == null){
            // Must be set before the constructor runs, because the constructor throws when the
            // flag is false.
            isSingleton = true;
            curInstance = new SDKEfunSoutheastAsia();
        }
        return curInstance;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Initialisation does nothing while curActivity is null, and in that case every later do*
        // method also returns early.
        initEfunSoutheastAsia(savedInstanceState);
    }

    @Override
    public String onHandlerMessage(JSONObject params) {
        // The base class's result is returned unchanged. The dispatch below runs later on the UI
        // thread, so its outcome reaches the game only through response2Game replies.
        String result = super.onHandlerMessage(params);
        // This request's command, action and parameters, taken now: the game may send the next
        // request from its own thread before the runnable below runs.
        final int curCMD = this.curCMD;
        final String curAction = this.curAction;
        final JSONObject curJsonParam = this.curJsonParam;
        // 如果curActivity不为空，就保证逻辑处理运行在UI线程中
        if(curActivity != null){
            // runOnUiThread runs the block at once when called on the UI thread and posts it
            // otherwise. When curActivity is null the request is dropped without a reply, but the
            // base result is still returned.
            curActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each branch matches either the numeric command or the action name. curCMD,
                    // curAction and curJsonParam are the values taken when this runnable was
                    // posted.
                    if (curCMD == CMD_LOGIN || ACTION_LOGIN.equals(curAction)) {
                    	// 首次登录先显示公告，公告关闭后再调用登录
                    	if ( !isNoticeShowed) {
                    		// The flag is set before the notice opens, so a second login command
                    		// that arrives while the notice is up goes to doLogin. doLogin's own
                    		// isLoginUIShow guard then keeps the two paths from opening two
                    		// logins.
                    		isNoticeShowed = true;
                    		// Login is not called here. When the notice closes, its callback
                    		// starts doLogin after a short delay, as long as no login UI is open
                    		// and no player is logged in.
                    		doShowNotice();
						}else {
                    		doLogin();
                    	}
                    } else if (curCMD == CMD_LOGOUT || ACTION_LOGOUT.equals(curAction)) {
                        // The logout reply comes only from the SDK's afterLogout callback, not
                        // from this dispatch.
                        doLogout();
                    } else if (curCMD == CMD_TRACK_EVENT || ACTION_TRACK_EVENT.equals(curAction)) {
                        // 上报事件：放入请求队列处理
                        try {
                            final JSONObject paramJsonObj = new JSONObject(params.toString());
                            // Serialising and reparsing gives the queued task its own JSONObject.
                            // Later requests that replace or change the shared parameters
                            // therefore cannot change what this event reports.
                            final JSONObject curTrackEventParamJsonObj = new JSONObject(curJsonParam.toString());
                            // doTrackEvent runs when the base class's queue calls
                            // onProcessInQueue, not at this point in the dispatch.
                            processRequestInQueue(new IRequestQueueCallback() {
                                @Override
                                public void onProcessInQueue() {
                                    doTrackEvent(curTrackEventParamJsonObj);
                                }
                            });
                        } catch (JSONException e) {
                            // A parse failure drops the event after printing the stack trace. No
                            // SDK call is made and no reply is sent.
                            e.printStackTrace();
                        }
                    } else if(curCMD == CMD_BIND_PHONE || ACTION_BIND_PHONE.equals(curAction)){
                        // The parameter object is passed as is. Binding and checking both read
                        // roleId and serverCode, and a missing key ends the request without a
                        // reply.
                        doBindPhone(curJsonParam);
                    } else if(curCMD == CMD_CHECK_BIND_PHONE || ACTION_CHECK_BIND_PHONE.equals(curAction)){
                        doCheckBindPhone(curJsonParam);
                    } else if(curCMD == CMD_PAY_WEB || ACTION_PAY_WEB.equals(curAction)){
                        // Web pay and Google pay both send isSuccess and orderId back under their
                        // own action names.
                        doWebPay(curJsonParam);
                    } else if(curCMD == CMD_PAY_GOOGLE || ACTION_PAY_GOOGLE.equals(curAction)){
                        doGooglePay(curJsonParam);
                    } else if(curCMD == CMD_SHARE_FACEBOOK_LOCAL || ACTION_SHARE_FACEBOOK_LOCAL.equals(curAction)){
                        doFacebookShareLocalPicture(curJsonParam);
                    } else if(curCMD == CMD_SHARE_FACEBOOK_LINK || ACTION_SHARE_FACEBOOK_LINK.equals(curAction)){
                        doFacebookShareLink(curJsonParam);
                    } else if(curCMD == CMD_CREATE_FAB || ACTION_CREATE_FAB.equals(curAction)){
                        // Shows the floating platform entry. The game gets no reply to this
                        // command or to the destroy command below.
                        doCreateFAB(curJsonParam);
                    } else if (curCMD == CMD_DESTROY_FAB || ACTION_DESTROY_FAB.equals(curAction)) {
                        doDestroyFAB();
                    } else if(curCMD == CMD_SHOW_CUSTOMER_SERVICE || ACTION_SHOW_CUSTOMER_SERVICE.equals(curAction)){
                        doShowCustomerService(curJsonParam);
                    } else if(curCMD == CMD_THIRD_PLATFORM_FETCH_FRIENDS || ACTION_THIRD_PLATFORM_FETCH_FRIENDS.equals(curAction)){
                        // Only the fetch-friends command goes to the SDK. The invite methods
                        // further down are not reached from this dispatch.
                        doThirdPlatformFetchFriend(curJsonParam);
                    } else if(curCMD == CMD_SHOW_NOTICE || ACTION_SHOW_NOTICE.equals(curAction)){
                        // When a notice opened by this command closes, a login can start. See
                        // doShowNotice for the conditions.
                        doShowNotice();
                    } else if(curCMD == CMD_SHOW_AD_WALL || ACTION_SHOW_AD_WALL.equals(curAction)){
                        // Opens the ads wall page. The page's close callback does nothing, so the
                        // game gets no reply.
                        doShowAdsWall();
                    } else if(curCMD == CMD_SHARE_WECHAT_LOCAL || ACTION_SHARE_WECHAT_LOCAL.equals(curAction)){
                        doWechatShareLocalPicture(curJsonParam);
                    } else if (curCMD == CMD_SHARE_LINE_LOCAL || ACTION_SHARE_LINE_LOCAL.equals(curAction)) {
                        doLineShareLocalPicture(curJsonParam);
                    } else if(curCMD == CMD_SHARE_TWITTER_LOCAL || ACTION_SHARE_TWITTER_LOCAL.equals(curAction)){
                        doTwitterShareLocalPicture(curJsonParam);
                    } else if(curCMD == CMD_SET_LANGUAGE || ACTION_SET_LANGUAGE.equals(curAction)){
                        // Unknown or missing language strings fall back to en_US inside
                        // doSetLanguage.
                        doSetLanguage(curJsonParam);
                    } else if(curCMD == CMD_ROLE_LOGIN || ACTION_ROLE_LOGIN.equals(curAction)){
                        // 角色登录：放入请求队列处理
                        try {
                            JSONObject paramJsonObj = new JSONObject(params.toString());
                            // Copied for the same reason as the tracking parameters: the queued
                            // role login must see the values of this request, not those of a later
                            // one.
                            final JSONObject curRoleLoginParamJsonObj = new JSONObject(curJsonParam.toString());
                            processRequestInQueue(new IRequestQueueCallback() {
                                @Override
                                public void onProcessInQueue() {
                                    doRoleLogin(curRoleLoginParamJsonObj);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (curCMD == CMD_ROLE_LOGOUT || ACTION_ROLE_LOGOUT.equals(curAction)) {
                        // 角色登出：放入请求队列处理
                        try {
                            final JSONObject paramJsonObj = new JSONObject(params.toString());
                            // Role logout needs no parameters. It is queued through the same
                            // mechanism as role login and event tracking.
                            processRequestInQueue(new IRequestQueueCallback() {
                                @Override
                                public void onProcessInQueue() {
                                    doRoleLogout();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        // The result goes back to the game at once, before the UI-thread work above has run.
        return result;
    }

    @Override
    public void onDestroy() {
        // While curActivity is null, EfunSDK is not told about the lifecycle event. The same rule
        // holds for every forwarding override below.
        if(curActivity != null){
            EfunSDK.getInstance().onDestroy(curActivity);
        }
    }

    @Override
    public void onResume() {
        if(curActivity != null){
            EfunSDK.getInstance().onResume(curActivity);
        }
    }

    @Override
    public void onPause() {
        if(curActivity != null){
            EfunSDK.getInstance().onPause(curActivity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the base class handles permission results. No EfunSDK call is made here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(curActivity != null){
            // Activity results are passed on with the same request code, result code and Intent,
            // so SDK screens launched for results can finish.
            EfunSDK.getInstance().onActivityResult(curActivity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        if(curActivity != null){
            EfunSDK.getInstance().onStart(curActivity);
        }
    }

    @Override
    public void onRestart() {
        if(curActivity != null){
            EfunSDK.getInstance().onRestart(curActivity);
        }
    }

    @Override
    public void onStop() {
        if(curActivity != null){
            EfunSDK.getInstance().onStop(curActivity);
        }
    }


    /**********************  以下是东南亚版本SDK具体的实现  **********************/

    private void initEfunSoutheastAsia(Bundle savedInstanceState){
        // initial and onCreate both get the same activity, in this order. The saved-instance
        // Bundle goes only to onCreate.
        if(curActivity != null){
            // 初始化
            EfunSDK.getInstance().initial(curActivity);
            EfunSDK.getInstance().onCreate(curActivity, savedInstanceState);
        }
    }

    /**
     * isLoginUIShow is set when the login is scheduled. It is cleared on a success code, or one
     * second after any other code, which replies login_cancel, and while it is set further login
     * requests do nothing.
     */
    private void doLogin() {
        // Returns before the flag is touched, so a login that was skipped for lack of an activity
        // does not block later attempts.
        if (curActivity == null){
            return;
        }
        if(!isLoginUIShow){
            // The flag is set when the login is scheduled, so a login command that arrives during
            // the delay or while the login UI is open is ignored.
            isLoginUIShow = true;
            // A Handler built with no Looper uses the current thread's Looper. doLogin is reached
            // from UI-thread code, so the delayed login also runs on the UI thread 600 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The listener turns the SDK's LoginParameters into one reply. A success code
                    // gives a full "login" reply, and any other code gives a delayed
                    // "login_cancel".
                    EfunLoginEntity efunLoginEntity = new EfunLoginEntity(new OnEfunLoginListener() {
                        @Override
                        public void onFinishLoginProcess(final LoginParameters loginParameters) {
                            try {
                                // The success and cancel paths share this object. Success keys are
                                // written only in the success branch, so a cancel reply holds the
                                // action key alone.
                                final JSONObject paramJson = new JSONObject();
                                // Only the codes "1000" and "1006" count as success. Any other
                                // value, a null code included, takes the cancel branch, because
                                // equals on a literal returns false for null.
                                if("1000".equals(loginParameters.getCode()) || "1006".equals(loginParameters.getCode())){
                                    paramJson.put("action", "login");
                                    paramJson.put("userId", String.valueOf(loginParameters.getUserId()));
                                    paramJson.put("sign", loginParameters.getSign());
                                    String thirdPlatId = loginParameters.getThirdPlateId();
                                    // A null or empty third-party id becomes "", so the reply
                                    // always carries a string under thirdPlateId. For example,
                                    // null becomes "".
                                    thirdPlatId = TextUtils.isEmpty(thirdPlatId) ? "" : thirdPlatId;
                                    paramJson.put("thirdPlateId", thirdPlatId);
                                    paramJson.put("timestamp", String.valueOf(loginParameters.getTimestamp()));
                                    // gameCode comes from the base class's configuration, not from
                                    // the login result, so the game gets it back with each
                                    // successful login.
                                    paramJson.put("gameCode", getConfigValue("gameCode"));
                                    SDKManager.getInstance().debugLog("EfunSA(登录成功)==>userId:" + paramJson.optString("userId"));
                                    // 登录成功后显示广告页
                                    doShowAdsWall();
                                    response2Game(paramJson);
                                    isLoginUIShow = false;
                                    // Setting isLoggedIn stops a notice that closes later from
                                    // starting another login. Only the logout callback clears it.
                                    isLoggedIn = true;
                                } else {
                                    // A cancel ("1101") or a failure code. While a cancel reply is
                                    // pending, further such results are ignored. For example, three
                                    // cancel callbacks within one second give the game a single
                                    // login_cancel.
                                    if(!isLoginCancelPending){
                                        // Set before the delay is scheduled, so callbacks that
                                        // arrive during the next second see it and do nothing.
                                        isLoginCancelPending = true;
                                        // The reply and both flag resets wait 1000 ms. Login
                                        // requests made during that second are still ignored,
                                        // because isLoginUIShow stays set until the runnable runs.
                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                SDKManager.getInstance().debugLog("EfunSA(登录失败)");
                                                isLoginUIShow = false;
                                                try {
                                                    // Example: after a "1101" result the game receives
                                                    // {"action":"login_cancel"} one second later, with
                                                    // no user data.
                                                    paramJson.put("action", "login_cancel");
                                                    response2Game(paramJson);
                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                }
                                                // Cleared after the reply is sent, so a later
                                                // failure can schedule its own single cancel reply.
                                                isLoginCancelPending = false;
                                            }
                                        }, 1000);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The login UI opens only after the 600 ms delay. isLoginUIShow was set when
                    // the delay was scheduled, not here.
                    EfunSDK.getInstance().efunLogin(curActivity, efunLoginEntity);
                }
            }, 600);
        }
    }

    private void doLogout() {
        if(curActivity != null){
            // The reply and the flag reset happen in afterLogout, not when the logout is
            // requested. Until the SDK calls back, isLoggedIn stays true and closing the notice
            // does not start a login.
            EfunLogoutEntity efunLogoutEntity = new EfunLogoutEntity(new EfunLogoutListener() {
                @Override
                public void afterLogout() {
                    isLoggedIn = false;
                    JSONObject paramJson = new JSONObject();
                    try {
                        paramJson.put("action", "logout");
                        response2Game(paramJson);
                        SDKManager.getInstance().debugLog("EfunSA(帐号注销成功，请重新登录)");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            EfunSDK.getInstance().efunLogout(curActivity, efunLogoutEntity);
        }
    }

    private void doRoleLogin(JSONObject roleLoginParamJsonObj){
        if(curActivity != null && roleLoginParamJsonObj != null){
            try {
                // getString throws JSONException on a missing key, so the whole role login, reply
                // included, is skipped when any of the six keys is absent. Android's getString
                // turns numbers into strings, so a roleLevel of 10 is read as "10".
                String serverCode = roleLoginParamJsonObj.getString("serverCode");
                String serverName = roleLoginParamJsonObj.getString("serverName");
                String roleId = roleLoginParamJsonObj.getString("roleId");
                String roleName = roleLoginParamJsonObj.getString("roleName");
                String roleLevel = roleLoginParamJsonObj.getString("roleLevel");
                String userId = roleLoginParamJsonObj.getString("userId");
                // 进游戏角色登录
                EfunRoleEntity efunRoleEntity = new EfunRoleEntity(userId, serverCode, serverName, roleId, roleName, roleLevel);
                EfunSDK.getInstance().efunRoleLogin(curActivity, efunRoleEntity);
                SDKManager.getInstance().debugLog("EfunSA(角色登录) |"+roleLoginParamJsonObj.toString());
                // The "roleLogin" reply is sent 200 ms after the SDK call on a timer, and does not
                // depend on any SDK result. No callback reports whether the role login succeeded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject paramJson = new JSONObject();
                        try {
                            paramJson.put("action", "roleLogin");
                            response2Game(paramJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 200);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void doRoleLogout(){
        if(curActivity != null){
            // 调角色登出
            EfunSDK.getInstance().efunRoleLogout(curActivity);
            SDKManager.getInstance().debugLog("EfunSA(角色登出)");

            // Like role login, the "roleLogout" reply is sent on a 200 ms timer rather than from
            // an SDK result.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject paramJson = new JSONObject();
                    try {
                        paramJson.put("action", "roleLogout");
                        response2Game(paramJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, 200);

        }
    }

    private void doCheckBindPhone(JSONObject jsonParam){
        if(curActivity != null && jsonParam != null){
            try {
                // Both keys are required. A missing one throws before the entity is built, so the
                // SDK is not called and the game gets no reply.
                String gameRoleId = jsonParam.getString("roleId");
                String gameServerCode = jsonParam.getString("serverCode");
                // Created before the callback and captured by it. The callback adds isBind and
                // sends the object under the "checkBindPhone" action.
                final JSONObject paramJson = new JSONObject();
                paramJson.put("action", "checkBindPhone");
                EfunBindEntity efunBindEntity = new EfunBindEntity.Builder()
                        .bindType(EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE)
                        .roleInfo(gameRoleId, gameServerCode)
                        .callback(new EfunBindCallback() {
                            @Override
                            public void onBindResult(int bindResult, String message) {
                                try {
                                    SDKManager.getInstance().debugLog("EfunSA(查询账号绑定状态)：" + bindResult);
                                    // The SDK's integer result is sent as a string, so a result of
                                    // 1 reaches the game as "1". This class gives the values no
                                    // meaning beyond that.
                                    paramJson.put("isBind", String.valueOf(bindResult));
                                    response2Game(paramJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .build();
                EfunSDK.getInstance().efunBind(curActivity, efunBindEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the same two keys as doCheckBindPhone and replies in the same form, but asks the SDK
     * to bind instead of to report the binding state.
     */
    private void doBindPhone(JSONObject jsonParam){
        if(curActivity != null && jsonParam != null){
            try {
                final String gameRoleId = jsonParam.getString("roleId");
                final String gameServerCode = jsonParam.getString("serverCode");
                final JSONObject paramJson = new JSONObject();
                paramJson.put("action", "bindPhone");
                EfunBindEntity efunBindEntity = new EfunBindEntity.Builder()
                        .bindType(EfunBindEntity.EfunBindingType.BIND_PHONE)
                        .roleInfo(gameRoleId, gameServerCode)
                        .callback(new EfunBindCallback() {
                            @Override
                            public void onBindResult(int bindResult, String message) {
                                try {
                                    SDKManager.getInstance().debugLog("EfunSA(执行账号绑定)：" + bindResult);
                                    paramJson.put("isBind", String.valueOf(bindResult));
                                    response2Game(paramJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .build();

                EfunSDK.getInstance().efunBind(curActivity, efunBindEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void doGooglePay(JSONObject jsonParam){
        if(curActivity != null && jsonParam != null){
            try {
                // All seven keys are required. Any missing key throws before efunPay, and the game
                // gets no reply. The game's "remark" value becomes the entity's extra argument.
                final String userId = jsonParam.getString("userId");
                final String serverCode = jsonParam.getString("serverCode");
                final String roleId = jsonParam.getString("roleId");
                final String roleName = jsonParam.getString("roleName");
                final String roleLevel = jsonParam.getString("roleLevel");
                final String extra = jsonParam.getString("remark");
                final String productId = jsonParam.getString("productId");
                final JSONObject paramJson = new JSONObject();
                paramJson.put("action", "googlePay");
                EfunPayEntity efunPayEntity = new EfunPayEntity(EfunPayType.PAY_GOOGLE, userId, serverCode, roleId, roleName, roleLevel, extra, productId,
                        "", "", new EfunPayCallBack() {
                    @Override
                    public void onPaySuccess(Bundle bundle) {
                        // A null Bundle on success produces no reply at all, so the game gets no
                        // result for that purchase.
                        if(bundle != null) {
                            try {
                                // String.valueOf on a missing key gives the text "null". For
                                // example, a Bundle without efunOrderId yields orderId "null" with
                                // isSuccess "0".
                                String efunOrderId = String.valueOf(bundle.get("efunOrderId"));
                                paramJson.put("isSuccess", "0");
                                paramJson.put("orderId", efunOrderId);
                                response2Game(paramJson);
                                SDKManager.getInstance().debugLog("EfunSA(Google储值成功)");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onPayFailure(Bundle bundle) {
                        if(bundle != null) {
                            try {
                                // Failure replies carry isSuccess "1000" and no orderId. The share
                                // replies further down use the same "0" and "1000" codes.
                                paramJson.put("isSuccess", "1000");
                                response2Game(paramJson);
                                SDKManager.getInstance().debugLog("Efun(Google储值失败)");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                EfunSDK.getInstance().efunPay(curActivity, efunPayEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same keys and replies as googlePay, paid through the web pay page.
     */
    private void doWebPay(JSONObject jsonParam){
        if(curActivity != null && jsonParam != null){
            try {
                final JSONObject paramJson = new JSONObject();
                paramJson.put("action", "webPay");
                // The keys are read inside the constructor call. The first missing key throws
                // before the entity exists, so the SDK is not called and no reply is sent.
                EfunPayEntity efunPayEntity = new EfunPayEntity(EfunPayType.PAY_WEB, jsonParam.getString("userId"), jsonParam.getString("serverCode"),
                        jsonParam.getString("roleId"), jsonParam.getString("roleName"), jsonParam.getString("roleLevel"), jsonParam.getString("remark"),
                        jsonParam.getString("productId"), "", "", new EfunPayCallBack() {
                    @Override
                    public void onPaySuccess(Bundle bundle) {
                        // As with Google pay, a null Bundle on either callback sends nothing back
                        // to the game.
                        if(bundle != null) {
                            try {
                                paramJson.put("isSuccess", "0");
                                paramJson.put("orderId", String.valueOf(bundle.get("efunOrderId")));
                                response2Game(paramJson);
                                SDKManager.getInstance().debugLog("EfunSA(Web储值成功)");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onPayFailure(Bundle bundle) {
                        if(bundle != null) {
                            try {
                                paramJson.put("isSuccess", "1000");
                                response2Game(paramJson);
                                SDKManager.getInstance().debugLog("EfunSA(Web储值失败)");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                EfunSDK.getInstance().efunPay(curActivity, efunPayEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void doTrackEvent(JSONObject curTrackEventParamJsonObj) {
        if(curActivity != null && curTrackEventParamJsonObj != null){
            try {
                // parentEvent, roleId, roleLevel, serverCode, serverName and userId are required,
                // and a missing one stops the event with only a stack trace.
                String parentEvent = curTrackEventParamJsonObj.getString("parentEvent");
                String roleId = curTrackEventParamJsonObj.getString("roleId");
                String roleLevel = curTrackEventParamJsonObj.getString("roleLevel");
                String serverCode = curTrackEventParamJsonObj.getString("serverCode");
                String serverName = curTrackEventParamJsonObj.getString("serverName");
                String userId = curTrackEventParamJsonObj.getString("userId");

                // roleName is optional. When it is absent, the fixed placeholder text is reported
                // in its place.
                String roleName = curTrackEventParamJsonObj.optString("roleName", "(no-role-Name)");

                // 上报事件
                EfunTrackingEventEntity trackingEventEntity = new EfunTrackingEventEntity.TrackingEventBuilder(parentEvent)
                        .setRoleInfo(roleId, roleName, roleLevel)
                        .setServerInfo(serverCode, serverName)
                        .setTrackingChannel(126)
                        .setUserId(userId)
                        .build();
                // Tracking is sent once, and the game gets no reply, whether or not the SDK
                // accepts the event.
                EfunSDK.getInstance().efunTrackEvent(curActivity, trackingEventEntity);
                SDKManager.getInstance().debugLog("EfunSA(上报事件)" + parentEvent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void doFacebookShareLocalPicture(JSONObject jsonParam){
        if(curActivity != null && jsonParam != null){
            try {
                // BitmapFactory.decodeFile returns null for a path it cannot decode, and that null
                // is passed on inside the one-element array. The path itself is required.
                Bitmap[] bitmap = new Bitmap[]{BitmapFactory.decodeFile(jsonParam.getString("localPicturePath"))};
                final JSONObject paramJson = new JSONObject();
                paramJson.put("action", "facebookShareLocal");
                EfunShareEntity shareEntity = EfunFacebookShare.getFBLocalPicShareEntity(bitmap, new EfunShareCallback() {
                    @Override
                    public void onShareSuccess(Bundle bundle) {
                        try {
                            paramJson.put("isSuccess", "0");
                            response2Game(paramJson);
                            SDKManager.getInstance().debugLog("EfunSA(Facebook本地图片分享成功)");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onShareFail(Bundle bundle) {
                        try {
                            paramJson.put("isSuccess", "1000");
                            response2Game(paramJson);
                            SDKManager.getInstance().debugLog("EfunSA(Facebook本地图片分享失败)");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                EfunSDK.getInstance().efunShare(curActivity, shareEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the link and text as twitterShareLocal does; none of its keys is required.
     */
    private void doFacebookShareLink(JSONObject jsonParam){
        if(curActivity != null && jsonParam != null){
            try {
                // A missing link falls back to a fixed default address, and a missing description
                // becomes an empty string. A share therefore goes to the SDK even with an empty
                // parameter object.
                String shareLinkUrl = jsonParam.optString("shareLinkUrl", "http://www.game-studio.example");
                String desc = jsonParam.optString("desc", "");
                final JSONObject paramJson = new JSONObject();
                paramJson.put("action", "facebookShareLink");
                EfunShareEntity shareEntity = EfunFacebookShare.getFBLinkShareEntity(shareLinkUrl, desc, new EfunShareCallback() {
                    @Override
                    public void onShareSuccess(Bundle bundle) {
                        try {
                            paramJson.put("isSuccess", "0");
                            response2Game(paramJson);
                            SDKManager.getInstance().debugLog("EfunSA(Facebook Link分享成功)");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onShareFail(Bundle bundle) {
                        try {
                            paramJson.put("isSuccess", "1000");
                            response2Game(paramJson);
                            SDKManager.getInstance().debugLog("EfunSA(Facebook Link分享失败)");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                EfunSDK.getInstance().efunShare(curActivity, shareEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void doCreateFAB(JSONObject jsonParam){
        if(curActivity != null && jsonParam != null){
            try {
                // All six keys are required. A missing key means the floating entry is not shown,
                // and no reply tells the game so.
                String userId = jsonParam.getString("userId");
                String serverCode = jsonParam.getString("serverCode");
                String roleId = jsonParam.getString("roleId");
                String roleName = jsonParam.getString("roleName");
                String roleLevel = jsonParam.getString("roleLevel");
                String extra = jsonParam.getString("remark");

                //创建悬浮窗实体
                EfunPlatformEntity platformEntity = new EfunPlatformEntity(userId, serverCode,
                        roleId, roleName, roleLevel, extra);
                //显示悬浮窗
                EfunSDK.getInstance().efunShowPlatform(curActivity, platformEntity);
                SDKManager.getInstance().debugLog("EfunSA(创建并打开悬浮窗)");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void doDestroyFAB(){
        if (curActivity != null) {
            // Needs no parameters. It runs whenever an activity is present, whether or not a
            // floating entry was created first.
            EfunSDK.getInstance().efunDestoryPlatform(curActivity);
            SDKManager.getInstance().debugLog("EfunSA(销毁悬浮窗)");
        }
    }

    private void doShowCustomerService(JSONObject customerServiceParamsJsonObj){
        if(curActivity != null && customerServiceParamsJsonObj != null){
            try {
                // Eight keys are required, all read with getString, so numeric values are turned
                // into strings and a missing key skips the page.
                String userId = customerServiceParamsJsonObj.getString("userId");
                String serverCode = customerServiceParamsJsonObj.getString("serverCode");
                String serverName = customerServiceParamsJsonObj.getString("serverName");
                String roleId = customerServiceParamsJsonObj.getString("roleId");
                String roleName = customerServiceParamsJsonObj.getString("roleName");
                String roleLevel = customerServiceParamsJsonObj.getString("roleLevel");
                String remark = customerServiceParamsJsonObj.getString("remark");
                String vipLevel = customerServiceParamsJsonObj.getString("vipLevel");

                // The constructor takes vipLevel before remark, the reverse of the order in which
                // they are read.
                EfunCustomerServiceEntity customerServiceEntity = new EfunCustomerServiceEntity(userId, serverCode, serverName,
                        roleId, roleName, roleLevel, vipLevel, remark);
                EfunSDK.getInstance().efunCustomerService(curActivity, customerServiceEntity);
                SDKManager.getInstance().debugLog("EfunSA(打开客服页面)");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void doThirdPlatformInvite(JSONObject jsonParam){
        if(curActivity != null && jsonParam != null){

        }
    }

    private void doThirdPlatformInviteAuthorize(JSONObject jsonParam) {
        if(curActivity != null && jsonParam != null){

        }
    }

    private void doThirdPlatformFetchFriend(JSONObject jsonParam){
        if(curActivity != null && jsonParam != null){
            // countLimit falls back to DEFAULT_FETCH_FRIEND_COUNT_LIMIT from the static config
            // import when the game leaves it out.
            int countLimit = jsonParam.optInt("countLimit", DEFAULT_FETCH_FRIEND_COUNT_LIMIT);
            int invitePlatformType = jsonParam.optInt("invitePlatformType", 0);
            String pageUrl = jsonParam.optString("pageUrl", "");

            // Facebook is chosen before the switch, so a type outside 0–2 keeps it. For example,
            // invitePlatformType 5 still fetches Facebook friends.
            EfunInvitationType invitationType = EfunInvitationType.EFUN_INVITE_FACEBOOK;
            switch (invitePlatformType) {
                case 0:
                    // FaceBook平台
                    invitationType = EfunInvitationType.EFUN_INVITE_FACEBOOK;
                    break;

                case 1:
                    // Kakao平台
                    invitationType = EfunInvitationType.EFUN_INVITE_KAKAO;
                    break;

                case 2:
                    // VK平台
                    invitationType = EfunInvitationType.EFUN_INVITE_VK;
                    break;
            }
            final JSONObject paramJson = new JSONObject();
            try {
                paramJson.put("action", "thirdPlatformFetchFriends");
                EfunInvitationEntity invitationEntity = EfunInvitationEntity.getFriendsEntity(invitationType,
                        countLimit, pageUrl, new EfunInviteCallBack() {
                            @Override
                            public void onResult(Bundle bundle) {
                                String returnType = bundle.getString("TYPE_STATE");
                                try {
                                    // Only the success state adds data: a friendInfos array when
                                    // the SDK list is not null, and both paging strings in every
                                    // success case.
                                    if ("STATE_SUCCESS".equals(returnType)) {
                                        // 成功
                                        ArrayList<EfunSocialUserInfo> friendsInfoList = bundle.getParcelableArrayList("TYPE_FRIEND_LIST");
                                        if (friendsInfoList != null) {
                                            JSONArray friendInfoJsonArray = new JSONArray();
                                            for (EfunSocialUserInfo friendInfo : friendsInfoList) {
                                                JSONObject friendInfoJsonObj = new JSONObject();
                                                // Each friend becomes one object with six fields, in
                                                // list order. An empty list gives an empty array
                                                // rather than no key.
                                                friendInfoJsonObj.put("displayUserName", friendInfo.getDisplayUserName());
                                                friendInfoJsonObj.put("gender", friendInfo.getGender());
                                                friendInfoJsonObj.put("iconUrl", friendInfo.getIconUrl());
                                                friendInfoJsonObj.put("thirdId", friendInfo.getThirdId());
                                                friendInfoJsonObj.put("iconWidth", friendInfo.getIconWidth());
                                                friendInfoJsonObj.put("iconHeight", friendInfo.getIconHeight());

                                                friendInfoJsonArray.put(friendInfoJsonObj);
                                            }
                                            paramJson.put("friendInfos",friendInfoJsonArray);
                                        }

                                        // Bundle.getString with a default returns "" when a paging
                                        // key is absent, so the game always gets string values on
                                        // success.
                                        String nextPage = bundle.getString("TYPE_PAGE_NEXT", "");
                                        String previousPage = bundle.getString("TYPE_PAGE_PREVIOUS", "");
                                        paramJson.put("nextPage", nextPage);
                                        paramJson.put("previousPage", previousPage);
                                    } else if ("STATE_FAILED".equals(returnType)) {
                                        // 失败
                                        SDKManager.getInstance().debugLog("EfunSA(邀请功能失败)");
                                    } else if ("STATE_CANCEL".equals(returnType)) {
                                        // 取消
                                        SDKManager.getInstance().debugLog("EfunSA(邀请功能取消)");
                                    }

                                    // The reply is sent for every state. Failed, cancelled and
                                    // unknown states reply with the action key only, so for
                                    // example a cancel gives
                                    // {"action":"thirdPlatformFetchFriends"}.
                                    response2Game(paramJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                // The entity holds the platform, the count limit and the page address, so the game
                // pages by sending back a nextPage or previousPage value as pageUrl.
                EfunSDK.getInstance().fetchPlayingFriends(curActivity, invitationEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void doThirdPlatformInviteFriend(JSONObject jsonParam){
        if(curActivity != null && jsonParam != null){

        }
    }

    /**
     * Closing the notice leads into login whenever the login UI is not open and no player is
     * logged in. This also happens when the notice was opened by the showNotice command, not only
     * on the first login.
     */
    private void doShowNotice(){
        if(curActivity!=null){
            EfunWebPageEntity webPageEntity = EfunWebPageEntity.getAnnounceEntity(new EfunWebviewCallback() {
                @Override
                public void onFinish() {
                    // The state is checked when the notice closes, not when it opens. A login that
                    // finished while the notice was up therefore stops the automatic login.
                    if (!isLoginUIShow && !isLoggedIn) {
                        // 公告关闭后延迟调用登录
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // doLogin checks isLoginUIShow again, so a login command that
                                // arrives during these 500 ms still leads to only one login.
                                doLogin();
                            }
                        }, 500);
                    }
                }
            });
            EfunSDK.getInstance().efunOpenWebPage(curActivity, webPageEntity);
            SDKManager.getInstance().debugLog("EfunSA(打开公告(登录前))");
        }
    }

    private void doShowAdsWall(){
        if(curActivity!=null){
            // The close callback does nothing. Opening the ads wall never leads into login and
            // sends no reply.
            EfunWebPageEntity webPageEntity = EfunWebPageEntity.getAdsWallEntity(new EfunWebviewCallback() {
                @Override
                public void onFinish() {

                }
            });
            EfunSDK.getInstance().efunOpenWebPage(curActivity, webPageEntity);
            SDKManager.getInstance().debugLog("EfunSA(打开登录前公告)");
        }
    }

    private void doWechatShareLocalPicture(JSONObject jsonParam){
        if(curActivity != null && jsonParam != null){
            try {
                String localPicPath = jsonParam.getString("localPicturePath");
                // Only existence is checked. A missing file gives an immediate failure reply
                // without calling the SDK, while a file that exists is decoded and passed on.
                boolean isExists = new File(localPicPath).exists();
                SDKManager.getInstance().debugLog("===执行微信分享:" + localPicPath + " isExists:" + isExists);
                final JSONObject paramJson = new JSONObject();
                paramJson.put("action", "wechatShareLocal");
                if(isExists){
                    // The image is decoded here and shared as a WxFriend share. The reply keys are
                    // the same as for the other share methods.
                    EfunShareEntity shareEntity = EfunWechatShare.getWechatImageShareEntity(BitmapFactory.decodeFile(localPicPath),
                            EfunWechatShare.WxShareType.WxFriend, new EfunShareCallback() {

                                @Override
                                public void onShareSuccess(Bundle arg0) {
                                    try {
                                        paramJson.put("isSuccess", "0");
                                        response2Game(paramJson);
                                        SDKManager.getInstance().debugLog("EfunSA(WeChat本地图片分享成功)");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onShareFail(Bundle arg0) {
                                    try {
                                        paramJson.put("isSuccess", "1000");
                                        response2Game(paramJson);
                                        SDKManager.getInstance().debugLog("EfunSA(WeChat本地图片分享失败)");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    EfunSDK.getInstance().efunShare(curActivity, shareEntity);
                }else {
                    // The missing-file reply has the same form as an SDK failure, so the game
                    // cannot tell the two apart.
                    paramJson.put("isSuccess", "1000");
                    response2Game(paramJson);
                    SDKManager.getInstance().debugLog("EfunSA(WeChat本地图片分享失败--找不到图片)");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void doTwitterShareLocalPicture(JSONObject jsonParam){
        if(curActivity != null && jsonParam != null){
            try {
                // The picture path is required, but the link and the description fall back to the
                // same defaults as the Facebook link share.
                String localPicPath = jsonParam.getString("localPicturePath");
                String shareLinkUrl = jsonParam.optString("shareLinkUrl", "http://www.game-studio.example");
                String desc = jsonParam.optString("desc", "");
                final JSONObject paramJson = new JSONObject();
                paramJson.put("action", "twitterShareLocal");
                // The path is passed to the SDK, not a decoded bitmap, and this method does not
                // check that the file exists. The argument order is link, path, description.
                EfunShareEntity shareEntity = EfunTwitterShare.getTwitterShareEntity(shareLinkUrl, localPicPath, desc,
                        new EfunShareCallback() {

                    @Override
                    public void onShareSuccess(Bundle arg0) {
                        try {
                            paramJson.put("isSuccess", "0");
                            response2Game(paramJson);
                            SDKManager.getInstance().debugLog("EfunSA(Twitter图片/Link分享成功)");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onShareFail(Bundle arg0) {
                        try {
                            paramJson.put("isSuccess", "1000");
                            response2Game(paramJson);
                            SDKManager.getInstance().debugLog("EfunSA(Twitter图片/Link分享失败)");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                EfunSDK.getInstance().efunShare(curActivity, shareEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void doLineShareLocalPicture(JSONObject jsonParam){
        if(curActivity != null && jsonParam != null){
            try {
                // Only localPicturePath is required. A missing path throws before any share and no
                // reply is sent.
                String localPicPath = jsonParam.getString("localPicturePath");
                String shareLinkUrl = jsonParam.optString("shareLinkUrl", "http://www.game-studio.example");
                String desc = jsonParam.optString("desc", "");
                final JSONObject paramJson = new JSONObject();
                paramJson.put("action", "lineShareLocal");
                // The argument order here is link, description, path, unlike the Twitter call's
                // link, path, description. Keep each order when editing.
                EfunShareEntity shareEntity = EfunLineShare.getLineShareEntity(shareLinkUrl, desc, localPicPath, new EfunShareCallback() {

                    @Override
                    public void onShareSuccess(Bundle arg0) {
                        try {
                            paramJson.put("isSuccess", "0");
                            response2Game(paramJson);
                            SDKManager.getInstance().debugLog("EfunSA(Line图片/Link分享成功)");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onShareFail(Bundle arg0) {
                        try {
                            paramJson.put("isSuccess", "1000");
                            response2Game(paramJson);
                            SDKManager.getInstance().debugLog("EfunSA(Line图片/Link分享失败)");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                EfunSDK.getInstance().efunShare(curActivity, shareEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void doSetLanguage(JSONObject curJsonParam) {
        if (curActivity != null && curJsonParam != null) {
            // A missing key is read as "en_US".
            String languageStr = curJsonParam.optString("language", "en_US");
            EfunLanguageEnum efunLanguageEnum = EfunLanguageEnum.en_US;
            // The match is exact and case-sensitive. "th_TH" selects Thai, but "th_th" or any
            // value not listed falls through to the en_US default.
            switch (languageStr) {
                case "zh_CH":
                    efunLanguageEnum = EfunLanguageEnum.zh_CH;
                    break;
                case "zh_HK":
                    efunLanguageEnum = EfunLanguageEnum.zh_HK;
                    break;
                case "en_US":
                    efunLanguageEnum = EfunLanguageEnum.en_US;
                    break;
                case "ko_KR":
                    efunLanguageEnum = EfunLanguageEnum.ko_KR;
                    break;
                case "ja_JP":
                    efunLanguageEnum = EfunLanguageEnum.ja_JP;
                    break;
                case "en_ID":
                    efunLanguageEnum = EfunLanguageEnum.en_ID;
                    break;
                case "th_TH":
                    efunLanguageEnum = EfunLanguageEnum.th_TH;
                    break;
                case "vi_VN":
                    efunLanguageEnum = EfunLanguageEnum.vi_VN;
                    break;
                case "ar_AE":
                    efunLanguageEnum = EfunLanguageEnum.ar_AE;
                    break;
                case "ru_RU":
                    efunLanguageEnum = EfunLanguageEnum.ru_RU;
                    break;
                case "de_DE":
                    efunLanguageEnum = EfunLanguageEnum.de_DE;
                    break;
                case "pt_PT":
                    efunLanguageEnum = EfunLanguageEnum.pt_PT;
                    break;
                case "fr_FR":
                    efunLanguageEnum = EfunLanguageEnum.fr_FR;
                    break;
                case "tr_TR":
                    efunLanguageEnum = EfunLanguageEnum.tr_TR;
                    break;
                case "es_ES":
                    efunLanguageEnum = EfunLanguageEnum.es_ES;
                    break;
                default:
                    efunLanguageEnum = EfunLanguageEnum.en_US;
                    break;
            }
            // 设置语言
            EfunSDK.getInstance().efunSetLanguage(curActivity, efunLanguageEnum);
            // The log shows the requested string, not the language chosen. The game gets no reply
            // to a language change.
            SDKManager.getInstance().debugLog("【设置语言】：" + languageStr);
        }
    }
}
