/*
 * Tests WeChat login and payment in EfunWechatSdk with testsupport.WeChat playing the installed
 * app: it records the request bundle the SDK sends and delivers a response to the entry activity.
 * WechatApi issues authorisation codes and checks payments, and the SDK talks to the local server
 * started by StandInServer. The shared callback keeps the last PayConfig in config and appends
 * "success" or "fail" to results, so tests check both the order's server answer and the final
 * outcome in order.
 */
package com.talnora.wechat;

import android.app.Activity;
import android.os.Bundle;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.semt.wxapi.WXEntryActivity;
import com.talnora.semt.wxapi.WXPayEntryActivity;
import com.talnora.wechat.bean.PayConfig;
import com.talnora.wechat.callback.EfunWxPayParamCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.WechatApi;
import testsupport.Robo;
import testsupport.WeChat;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EfunWechatSdkTest {
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    private PayConfig config;
    /**
     * config holds the most recent PayConfig; results lists outcomes in the order they arrive.
     */
    private final EfunWxPayParamCallback callback = new EfunWxPayParamCallback() {
        @Override
        public void wxPayParamCallback(PayConfig c) {
            config = c;
        }

        @Override
        public void onSuccess(String payInfo) {
            results.add("success");
        }

        @Override
        public void onFail(String payInfo) {
            results.add("fail");
        }
    };

    @Before
    public void start() {
        StandInServer.start();
        WeChat.install(WeChat.TIMELINE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EfunResConfiguration.mContext = activity.getApplicationContext();
        // A user id is saved in the "Efun.db" store before any call, next to the application
        // context set on EfunResConfiguration.
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "efun_user_id", "sdk-user-1");
    }

    /**
     * Only the amount and preferred URL vary between calls; every other payment field is fixed.
     */
    private void pay(float money, String preferredUrl) {
        EfunWechatSdk.getInstance().efunWxchatPay(activity, "gems60", "60 Gems", money, "role1", "Hero", "s1", "", "", "",
                "12", "", "", "", preferredUrl, "", callback);
    }

    @Test
    public void loginGivesTheUnionIdOfTheAccountThatAuthorised() {
        EfunWechatSdk.getInstance().efunWxLogin(activity, results::add);
        SendAuth.Req req = new SendAuth.Req(WeChat.request());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = WechatApi.issueCode(WechatApi.APP_ID, "bob");
        // The response carries the request's state so it is paired with the login that was
        // started.
        resp.state = req.state;
        WeChat.answer(WXEntryActivity.class, resp);
        Robo.until(() -> results.size() == 1);
        assertTrue(results.get(0).startsWith("u"));
    }

    @Test
    public void payTriesTheSpareServerAndReportsTheOrderThenWeChatsAnswer() {
        // The preferred URL points at a "nowhere/" path, yet the order must still come back with
        // code "0000".
        pay(30f, StandInServer.ROOT + "nowhere/");
        Bundle[] sent = new Bundle[1];
        Robo.until(() -> (sent[0] = WeChat.request()) != null);
        assertEquals("0000", config.getCode());
        assertEquals("role1", config.getRoleId());
        PayReq req = new PayReq();
        req.fromBundle(sent[0]);
        // The order's extra must equal the order id WechatApi returns for exactly the fields the
        // SDK sent to WeChat.
        assertEquals(config.getExtra(), WechatApi.pay(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr,
                req.timeStamp, req.sign).efunOrderId);
        PayResp resp = new PayResp();
        // A user cancel must end as "fail", so results holds only that.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WeChat.answer(WXPayEntryActivity.class, resp);
        assertEquals("[fail]", results.toString());
    }

    @Test
    public void aRefusedOrderOrNoWeChatFailsWithoutPaying() {
        // An amount of 0.5 is refused with "1002", no extra, and no request sent to WeChat, and
        // the callback still reports a failure.
        pay(0.5f, "");
        Robo.until(() -> results.size() == 1);
        assertEquals("1002", config.getCode());
        assertNull(config.getExtra());
        assertNull(WeChat.request());
        // Without WeChat installed the pay call shows a toast and fails at once, making the second
        // "fail".
        WeChat.uninstall();
        pay(30f, "");
        assertEquals("WeChat is not installed.", ShadowToast.getTextOfLatestToast());
        assertEquals("[fail, fail]", results.toString());
    }
}
