/*
 * Tests EfunWx login with testsupport.WeChat playing the installed app: login() starts a login,
 * requires that a request bundle reached WeChat, and parses it so the response can echo its state.
 * WechatApi issues the authorisation code the SDK exchanges for a union id, which is appended to
 * unionIds. The second test sends three responses whose code was never issued, then uninstalls
 * WeChat, and expects a toast, no request and no union id.
 */
package com.talnora.wx.entrance;

import android.app.Activity;
import android.os.Bundle;

import com.talnora.semt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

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
public class EfunWxTest {
    private Activity activity;
    private final List<String> unionIds = new ArrayList<>();

    @Before
    public void start() {
        StandInServer.start();
        WeChat.install(WeChat.TIMELINE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EfunWx.getInstance().init(activity);
    }

    private SendAuth.Req login() {
        EfunWx.getInstance().wxLogin(activity, unionIds::add);
        Bundle sent = WeChat.request();
        assertNotNull(sent);
        return new SendAuth.Req(sent);
    }

    @Test
    public void loginExchangesWeChatsCodeForTheAccountsUnionId() {
        SendAuth.Req req = login();
        // The login must ask for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        // A code issued for this app's id and user "ann" is what the SDK exchanges for the union
        // id.
        resp.code = WechatApi.issueCode(WechatApi.APP_ID, "ann");
        resp.state = req.state;
        WeChat.answer(WXEntryActivity.class, resp);
        Robo.until(() -> unionIds.size() == 1);
        assertTrue(unionIds.get(0).startsWith("u"));
    }

    @Test
    public void aRefusedOrCancelledAuthOrAnUnknownCodeEndsWithoutALogin() {
        // Denied, cancelled and even ERR_OK answers all carry a code WechatApi never issued, so
        // none may yield a union id.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_OK}) {
            login();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = errCode;
            resp.code = "not-issued";
            WeChat.answer(WXEntryActivity.class, resp);
        }
        // Idling lets any pending exchange finish before uninstalling, so the empty-list check at
        // the end covers all three answers.
        Robo.idle(1000);
        WeChat.uninstall();
        EfunWx.getInstance().wxLogin(activity, unionIds::add);
        assertEquals("WeChat is not installed.", ShadowToast.getTextOfLatestToast());
        assertNull(WeChat.request());
        assertTrue(unionIds.isEmpty());
    }
}
