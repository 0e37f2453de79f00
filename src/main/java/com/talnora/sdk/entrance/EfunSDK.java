/*
 * Singleton facade through which the game reaches login, role reporting, tracking, web pages, pay,
 * share, friend lists, phone binding, customer service and the platform's floating button. It also
 * receives the game activity's lifecycle calls. initial starts the modules once. onResume and
 * onPause drive tracking and, while platformStarted is set, the platform. onDestroy tears the
 * platform down. Two fields carry state between calls: platformStarted links efunShowPlatform to
 * the lifecycle, and phoneBind links efunBind opening the phone page to the next onResume, which
 * answers it. Pay chains requests: create an order, then pay through Google Play or a web page,
 * then check the order's state.
 */
package com.talnora.sdk.entrance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ef.twitter.EfTwitterProxy;
import com.facebook.efun.EfunFacebookProxy;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.core.component.EfunWebView;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.google.EfunFirebaseManager;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.feature.track.EfunTrack;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.mmsdk.share.EfunWxShareApi;
import com.talnora.mmsdk.share.callback.EfunWechatListener;
import com.talnora.mmsdk.share.constant.EfunWxConstant;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.os.uicallback.EfunUICallBack;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunShareCallback;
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
import com.talnora.wx.entrance.EfunWx;
import com.talnora.wxpay.entrance.EfunWxPay;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import epd.base.EfunBaseAsynCallback;
import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.constant.CommonConstants;
import epd.entrance.PlatformManager;
import epd.module.FragmentContainerActivity;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import standin.services.PlayBilling;
import standin.services.SocialNetworks;

/**
 * The SDK's entrance for the game: each call is handed to the part that does the work (login UI,
 * tracking, platform, pay, share, push). Callbacks come on the main thread.
 */
public class EfunSDK {
    /**
     * Log tag for the pay and page errors.
     */
    private static final String TAG = "EfunSDK";
    /**
     * Created lazily by getInstance and set nowhere else.
     */
    private static EfunSDK instance;

    /**
     * Created together with the singleton and used for its whole life.
     */
    private final EfunTrack efunTrack = new EfunTrack();
    /**
     * Receives login, logout, role and language changes along with onCreate.
     */
    private final EfunFirebaseManager efunFirebaseManager = new EfunFirebaseManager();
    /**
     * Guards initial, so each module's init runs at most once per instance.
     */
    private boolean initialised;
    /** The game showed the platform and has not destroyed it since. */
    private boolean platformStarted;
    /**
     * Message sent with result 0 when there is no platform member to ask about.
     */
    private static final String NO_PLATFORM = "The platform has no member for this role";
    /** The game opened the phone page (efunBind): answered when the game is back. */
    private EfunBindCallback phoneBind;

    private EfunSDK() {
    }

    /**
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized EfunSDK getInstance() {
        if (instance == null) {
            instance = new EfunSDK();
        }
        return instance;
    }

    /**
     * Sets the SDK up for the game's activity. It may be called again; the parts start once.
     */
    public void initial(Activity activity) {
        // Replaced on every call, before the guard, so a repeated call still points the
        // configuration at the newer activity.
        EfunResConfiguration.mContext = activity;
        if (initialised) {
            return;
        }
        initialised = true;
        EfunLoginPlatform.getInstance().init(activity);
        efunTrack.init(activity);
        EfunWx.getInstance().init(activity);
        EfunWxPay.getInstance().init(activity);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The manager used for push login, logout, role and language needs this lifecycle call.
        efunFirebaseManager.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // Tracking sees every resume, whatever the platform state.
        efunTrack.onResume(activity);
        if (phoneBind != null) {
            // Back from the phone page the game opened.
            EfunBindCallback callback = phoneBind;
            // Cleared before asking, so a later resume cannot answer the same callback twice.
            phoneBind = null;
            phoneBound(activity, callback);
        }
        // The platform is resumed only after efunShowPlatform has run and efunDestoryPlatform has
        // not run since.
        if (platformStarted) {
            PlatformManager.getInstance().resume(activity);
        }
    }

    public void onPause(Activity activity) {
        // Tracking sees every pause; the platform pauses only while it is started.
        efunTrack.onPause(activity);
        if (platformStarted) {
            PlatformManager.getInstance().pauseAndStop(activity);
        }
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        if (platformStarted) {
            // Destroying the platform with the activity also resets platformStarted.
            efunDestoryPlatform(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Opens the login UI; the listener gets its result. A user who logs in gets the user's push.
     */
    public void efunLogin(final Activity activity, EfunLoginEntity entity) {
        // The game's listener is wrapped so that the push login can run before the game hears the
        // result.
        final OnEfunLoginListener listener = entity.getOnEfunLoginListener();
        EfunLoginPlatform.getInstance().login(activity, new OnEfunLoginListener() {
            @Override
            public void onFinishLoginProcess(LoginParameters loginParameters) {
                // Codes 1000 and 1006 start the push login with the user id as text and the app
                // platform. Any other code skips it. The game's listener is called in every case.
                if ("1000".equals(loginParameters.getCode()) || "1006".equals(loginParameters.getCode())) {
                    efunFirebaseManager.efunLogin(activity, String.valueOf(loginParameters.getUserId()),
                            EfunResConfiguration.getAppPlatform(activity));
                }
                listener.onFinishLoginProcess(loginParameters);
            }
        });
    }

    public void efunLogout(Activity activity, final EfunLogoutEntity entity) {
        // The game's logout listener runs from the login module's callback, but the push logout
        // below runs at once without waiting for it.
        EfunLoginPlatform.getInstance().logout(activity, new EfunUICallBack.EfunUiLogoutCallBack() {
            @Override
            public void callback() {
                entity.getEfunLogoutListener().afterLogout();
            }
        });
        efunFirebaseManager.efunLogout(activity);
    }

    /**
     * Keeps the role the player entered with and reports its login.
     */
    public void efunRoleLogin(Activity activity, EfunRoleEntity role) {
        // The role is stored in EfunDataCenter before the role login event and the push role login
        // are sent.
        EfunDataCenter.getInstance().setRoleInfo(role.getUserId(), role.getServerCode(), role.getServerName(), role.getRoleId(),
                role.getRoleName(), role.getRoleLevel());
        EfunEventMgr.roleEvent(activity, true);
        efunFirebaseManager.efunLoginRole(activity, role.getUserId(), role.getServerCode(), role.getRoleId());
    }

    public void efunRoleLogout(Activity activity) {
        // Only reports the role logout. The stored role info is left unchanged.
        EfunEventMgr.roleEvent(activity, false);
    }

    /**
     * Must be called on the main thread.
     */
    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
        efunTrack.trackingEvent(activity, entity);
    }

    /**
     * The login UI and the requests then use this language.
     */
    public void efunSetLanguage(Activity activity, EfunLanguageEnum language) {
        // Saved in Efun.db under efunLanguage as the enum constant's name.
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "efunLanguage", language.name());
        // Push is told about the change for the current user id.
        efunFirebaseManager.efunChangeLanguage(activity, EfunResConfiguration.getCurrentEfunUserId(activity));
    }

    /**
     * Shows the page from the SDK's web server; the callback's onFinish runs when it closes, fails
     * to load, or when there is no server to ask.
     */
    public void efunOpenWebPage(Activity activity, final EfunWebPageEntity entity) {
        String domain = EfunResConfiguration.getDynamicPreferredUrl(activity);
        // One listener serves both the close path and the no-server path, so the game's onFinish
        // is reached the same way in both.
        DialogInterface.OnDismissListener onClose = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                entity.getCallback().onFinish();
            }
        };
        if (EfunStringUtil.isEmpty(domain)) {
            // Called directly with a null dialog, which the listener never reads.
            onClose.onDismiss(null);
            return;
        }
        // The page path is appended to checkUrl's form of the domain, followed by gameCode and
        // language as query parameters.
        showPage(activity, EfunStringUtil.checkUrl(domain) + entity.getPagePath() + "?gameCode=" + EfunResConfiguration.getGameCode(activity)
                + "&language=" + EfunResConfiguration.getSDKLanguage(activity), onClose);
    }

    /**
     * Makes an order on the pay server, then pays it through Google Play or through the web pay
     * page. The callback gets a bundle with the order id ("efunOrderId") either way.
     */
    public void efunPay(final Activity activity, final EfunPayEntity pay) {
        // Final because the web pay page and the order check both reuse the preferred pay URL.
        final String domain = EfunResourceUtil.findStringByName(activity, "efunPayPreferredUrl");
        new EfunHttpRequest.Builder()
                .url(domain, EfunResourceUtil.findStringByName(activity, "efunPaySpareUrl"), "pay_createOrder.shtml")
                .header("Accept-Language", EfunResConfiguration.getSDKLanguage(activity))
                .param("payType", pay.getPayType().name())
                .param("gameCode", EfunResConfiguration.getGameCode(activity))
                .param("userId", pay.getUserId())
                .param("serverCode", pay.getServerCode())
                .param("roleId", pay.getRoleId())
                .param("roleName", pay.getRoleName())
                .param("roleLevel", pay.getRoleLevel())
                .param("remark", pay.getRemark())
                .param("productId", pay.getProductId())
                .param("vipLevel", pay.getVipLevel())
                .param("payFrom", pay.getPayFrom())
                .requestType(EfunHttpRequest.RequestType.post)
                .callback(JsonObject.class, new EfunHttpRequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject order) {
                        // Read before the result check, so even a refused order reports whatever
                        // id the server sent, or "".
                        final String orderId = text(order, "efunOrderId");
                        // Any result other than "1000" counts as no order and ends in
                        // onPayFailure.
                        if (!"1000".equals(text(order, "result"))) {
                            EfunLogUtil.logE(TAG, "no order: " + text(order, "message"));
                            payResult(pay.getPayCallBack(), false, orderId);
                        } else if (pay.getPayType() == EfunPayType.PAY_GOOGLE) {
                            // Success or failure is decided by the boolean that
                            // PlayBilling.purchase returns, and the order id is passed along with
                            // the product.
                            payResult(pay.getPayCallBack(), PlayBilling.purchase(activity, pay.getProductId(), orderId), orderId);
                        } else {
                            // Other pay types open the web pay page for the order. Closing the
                            // page, or a load error that closes it, starts the order-state check.
                            showPage(activity, EfunStringUtil.checkUrl(domain) + "pay_webPay.shtml?efunOrderId=" + orderId,
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            checkOrder(activity, domain, orderId, pay.getPayCallBack());
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // A failure before any order exists reports an empty order id.
                        payResult(pay.getPayCallBack(), false, "");
                    }
                })
                .build()
                .execute();
    }

    /** Asks the pay server whether the order was paid. */
    private void checkOrder(Activity activity, String domain, final String orderId, final EfunPayCallBack callBack) {
        // Uses the same preferred pay URL as the order, with the configured spare URL as fallback.
        new EfunHttpRequest.Builder()
                .url(domain, EfunResourceUtil.findStringByName(activity, "efunPaySpareUrl"), "pay_orderState.shtml")
                .param("efunOrderId", orderId)
                .requestType(EfunHttpRequest.RequestType.post)
                .callback(JsonObject.class, new EfunHttpRequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject order) {
                        // Only a state of exactly "paid" counts as success. A missing state reads
                        // as "" and fails.
                        payResult(callBack, "paid".equals(text(order, "state")), orderId);
                    }

                    @Override
                    public void onFailed(String error) {
                        // A failed check reports the payment as failed, still with the order id.
                        payResult(callBack, false, orderId);
                    }
                })
                .build()
                .execute();
    }

    /**
     * Every pay path ends here, so the game gets one bundle with efunOrderId for each pay call.
     */
    private static void payResult(EfunPayCallBack callBack, boolean paid, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("efunOrderId", orderId);
        if (paid) {
            callBack.onPaySuccess(bundle);
        } else {
            callBack.onPayFailure(bundle);
        }
    }

    /**
     * A missing key and a JSON null both become "", so callers can use equals without null checks.
     * For example, {"result":null} gives "".
     */
    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * Shares on the network the entity names; its callback hears whether it went through.
     */
    public void efunShare(Activity activity, EfunShareEntity share) {
        // Each network except WeChat returns its result directly. WeChat answers later through its
        // listener.
        boolean shared;
        switch (share.getShareType()) {
            case EFUN_SHARE_FACEBOOK:
                shared = EfunFacebookProxy.share(activity, share.getShareBitmaps(), share.getShareLinkUrl(), share.getShareDescription());
                break;
            case EFUN_SHARE_TWITTER:
                shared = EfTwitterProxy.share(activity, share.getShareLinkUrl(), share.getSharePicPath(), share.getShareDescription());
                break;
            case EFUN_SHARE_LINE:
                // LINE receives a single text made of the description, a space and the link.
                shared = SocialNetworks.share("line", share.getSharePicPath(), share.getShareDescription() + " " + share.getShareLinkUrl());
                break;
            case EFUN_SHARE_KAKAO:
                // Kakao gets no picture. Its text is built as "template <id>: caption / content".
                shared = SocialNetworks.share("kakao", null, "template " + share.getTemplateId() + ": " + share.getShareCaption()
                        + " / " + share.getShareContent());
                break;
            case EFUN_SHARE_WECHAT:
                // WeChat answers later, through WXEntryActivity.
                final EfunShareCallback wxCallback = share.getShareCallback();
                // Only the first bitmap is shared. The WeChat share type is looked up by enum
                // name, so both enums must keep matching constant names.
                EfunWxShareApi.getInstance().efunWxShareImage(activity, share.getShareBitmaps()[0], share.getSharePicPath(),
                        EfunWxConstant.EfunWxShareType.valueOf(share.getWxShareType().name()), new EfunWechatListener() {
                            @Override
                            public void shareOnSuccess() {
                                // A null game callback is allowed, and the WeChat result is then
                                // dropped.
                                if (wxCallback != null) {
                                    wxCallback.onShareSuccess(new Bundle());
                                }
                            }

                            @Override
                            public void shareOnFailure() {
                                if (wxCallback != null) {
                                    wxCallback.onShareFail(new Bundle());
                                }
                            }
                        });
                // Returns so that the direct result below is not sent as well.
                return;
            default:
                // Other share types return without calling the callback.
                return;
        }
        // With a null callback the result is dropped.
        EfunShareCallback callback = share.getShareCallback();
        if (callback != null) {
            if (shared) {
                callback.onShareSuccess(new Bundle());
            } else {
                callback.onShareFail(new Bundle());
            }
        }
    }

    /**
     * Hands the friends who play the game to the callback, a page at a time.
     */
    public void fetchPlayingFriends(Activity activity, EfunInvitationEntity invitation) {
        // Kakao and VK map to their own networks. Every other invitation type asks Facebook.
        String network = invitation.getInvitationType() == EfunInvitationType.EFUN_INVITE_KAKAO ? "kakao"
                : invitation.getInvitationType() == EfunInvitationType.EFUN_INVITE_VK ? "vk" : "facebook";
        // Fetched directly. countLimit and pageUrl choose the page, and the page's next and
        // previous links are passed back for later calls.
        SocialNetworks.Page page = SocialNetworks.friends(network, invitation.getCountLimit(), invitation.getPageUrl());
        ArrayList<EfunSocialUserInfo> friends = new ArrayList<>();
        for (SocialNetworks.Friend friend : page.friends) {
            // The same pictureSize value fills both of the constructor's last two arguments.
            friends.add(new EfunSocialUserInfo(friend.id, friend.name, friend.gender, friend.pictureUrl, friend.pictureSize, friend.pictureSize));
        }
        Bundle bundle = new Bundle();
        // This path builds only a success bundle.
        bundle.putString("TYPE_STATE", "STATE_SUCCESS");
        bundle.putParcelableArrayList("TYPE_FRIEND_LIST", friends);
        bundle.putString("TYPE_PAGE_NEXT", page.next);
        bundle.putString("TYPE_PAGE_PREVIOUS", page.previous);
        invitation.getInviteCallBack().onResult(bundle);
    }

    /**
     * For the role's member: the platform's when it shows the role, else the logged-in account's,
     * asked of the platform server without the floating button. CHECK_PHONE_BINDING_STATE asks the
     * platform server whether its account has a phone bound; BIND_PHONE opens the person centre's
     * phone page and answers the same once the game is back. The callback gets 1 (bound) or 0 and
     * the server's message.
     */
    public void efunBind(final Activity activity, final EfunBindEntity entity) {
        PlatformContext platform = PlatformContext.getInstance();
        // A new member is fetched when there is none or when the platform holds another role or
        // server. Ids are compared as strings, so for example roleId 12 matches "12".
        if (platform.getMember() == null || !String.valueOf(entity.getRoleId()).equals(platform.getRoleId())
                || !String.valueOf(entity.getServerCode()).equals(platform.getServerCode())) {
            // Fetched with the logged-in account's uid and an empty level and remark. bind runs
            // once the platform calls back.
            PlatformManager.getInstance().initMember(activity, platformParams(activity, EfunLoginPlatform.plat_uid,
                    entity.getServerCode(), entity.getRoleId(), "", ""), new EfunBaseAsynCallback() {
                @Override
                public void callback() {
                    bind(activity, entity);
                }
            });
        } else {
            bind(activity, entity);
        }
    }

    /** Opens the phone page for BIND_PHONE, else answers whether a phone is bound (0 with no member). */
    private void bind(Activity activity, EfunBindEntity entity) {
        // The phone page opens only when a member exists. Without a member, BIND_PHONE falls
        // through to the status query, which answers 0 with NO_PLATFORM.
        if (entity.getBindType() == EfunBindEntity.EfunBindingType.BIND_PHONE && PlatformContext.getInstance().getMember() != null) {
            // Kept for onResume, which answers it once the game's activity is back in front.
            phoneBind = entity.getCallback();
            Bundle data = new Bundle();
            // Put in the bundle under INTENT_MODULE to choose the page that
            // FragmentContainerActivity opens.
            data.putString(CommonConstants.IntentKey.INTENT_MODULE, "Module_BindPhone");
            activity.startActivity(new Intent(activity, FragmentContainerActivity.class)
                    .putExtra(CommonConstants.IntentKey.INTENT_BUNDLE_DATA, data));
        } else {
            phoneBound(activity, entity.getCallback());
        }
    }

    /**
     * Asks the platform server, as the phone page does, whether the platform's member has a phone
     * bound (none when the game destroyed the platform meanwhile).
     */
    private static void phoneBound(Activity activity, final EfunBindCallback callback) {
        // Static, so it depends only on the platform's current state and not on this SDK's fields.
        PlatformContext platform = PlatformContext.getInstance();
        Member member = platform.getMember();
        // The member can be missing if the platform was destroyed after efunBind checked it.
        if (member == null) {
            callback.onBindResult(0, NO_PLATFORM);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The request is signed with the member's own uid, sign and timestamp rather than the
        // login's.
        params.put("uid", member.getUid());
        params.put("sign", member.getSign());
        params.put("timestamp", member.getTimestamp());
        params.put("language", member.getLanguage());
        params.put("platform", platform.getArea());
        params.put("category", "reward_gift");
        params.put("goodsType", "bindPhone");
        params.put("gameCode", platform.getGameCode());
        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(platform.getPlatUrlMaps().get(CommonConstants.CdnUrl.PLATFORM_PREFERRED_URL) + "memberdetails_phoneBindState.shtml")
                .params(params).callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject result = json.optJSONObject("result");
                            // Bound only when code is "1000", result exists and isAuthPhone is
                            // "1". For example, code "1000" with isAuthPhone "0" gives 0 and the
                            // server's message.
                            boolean bound = "1000".equals(json.optString("code")) && result != null && "1".equals(result.optString("isAuthPhone"));
                            callback.onBindResult(bound ? 1 : 0, json.optString("message"));
                        } catch (JSONException e) {
                            // An unparseable reply is answered like a request error: 0 with an
                            // empty message.
                            onError();
                        }
                    }

                    @Override
                    public void onError() {
                        callback.onBindResult(0, "");
                    }
                }).build(), activity, EpdRequestClient.EnumRequest.GET).execute();
    }

    /**
     * Shows the platform's floating button for the role, with the logged-in account's sign (the
     * game's activity then hides and shows it with its pause and resume).
     */
    public void efunShowPlatform(Activity activity, EfunPlatformEntity entity) {
        // Set before starting, so the next onPause and onResume are forwarded to the platform.
        platformStarted = true;
        PlatformManager.getInstance().startPlatform(activity, platformParams(activity, entity.getUserId(),
                entity.getServerCode(), entity.getRoleId(), entity.getRoleLevel(), entity.getRemark()));
    }

    public void efunDestoryPlatform(Activity activity) {
        // Cleared first, so lifecycle calls stop being forwarded.
        platformStarted = false;
        PlatformManager.getInstance().destory(activity);
    }

    public void efunCustomerService(Activity activity, EfunCustomerServiceEntity entity) {
        // Uses the same parameters as the floating button and leaves platformStarted unchanged.
        PlatformManager.getInstance().openCsFunction(activity, platformParams(activity, entity.getUserId(),
                entity.getServerCode(), entity.getRoleId(), entity.getRoleLevel(), entity.getRemark()));
    }

    /** The platform's parameters: the role, the game's settings and the login. */
    private static HashMap<String, Object> platformParams(Activity activity, String userId, String serverCode,
                                                          String roleId, String roleLevel, String remark) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("serverCode", serverCode);
        params.put("roleId", roleId);
        // creditId carries the same value as roleId.
        params.put("creditId", roleId);
        params.put("efunLevel", roleLevel);
        params.put("remark", remark);
        params.put("area", EfunResourceUtil.findStringByName(activity, "efunArea"));
        params.put("appKey", EfunResourceUtil.findStringByName(activity, "efunAppKey"));
        params.put("gameCode", EfunResConfiguration.getGameCode(activity));
        params.put("language", EfunResConfiguration.getSDKLanguage(activity));
        // These come from EfunLoginPlatform's static fields, so they hold whatever the most recent
        // login stored.
        params.put("loginType", EfunLoginPlatform.plat_loginType);
        params.put("timestamp", EfunLoginPlatform.plat_timeStamp);
        params.put("sign", EfunLoginPlatform.plat_sign);
        return params;
    }

    /**
     * A full-screen page with a close button; onClose runs once when it is closed or fails to load.
     */
    private static void showPage(Activity activity, String url, DialogInterface.OnDismissListener onClose) {
        // A full-screen dialog with no title bar.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText(EfunResourceUtil.findStringByName(activity, "efun_sdk_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The close button sits at the top at its natural size.
        content.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        EfunWebView webView = new EfunWebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any error this handler receives closes the dialog, which runs onClose just as a
                // manual close does.
                EfunLogUtil.logE(TAG, "page failed: " + failingUrl + " " + description);
                dialog.dismiss();
            }
        });
        // Height 0 with weight 1 gives the web view all the space below the button.
        content.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(content);
        // Set before show, so every dismissal, whether by button, load error or back key, reaches
        // onClose.
        dialog.setOnDismissListener(onClose);
        dialog.show();
        // The page starts loading only after the dialog is on screen.
        webView.loadUrl(url);
    }
}
