package com.talnora.wxpay.entrance;

import android.app.Activity;
import android.os.Bundle;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.semt.wxapi.WXPayEntryActivity;
import com.talnora.wxpay.callback.listener.EfunWxPayCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.WechatApi;
import testsupport.Robo;
import testsupport.WeChat;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EfunWxPayTest {
    /**
     * Collects callback events in arrival order; the last assertion compares its string form, so
     * one success must read exactly "[success]".
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void payCreatesTheOrderAndWeChatsAnswerReachesTheCallback() {
        StandInServer.start();
        WeChat.install(WeChat.TIMELINE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EfunResConfiguration.mContext = activity.getApplicationContext();
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "efun_user_id", "pay-user-1");
        EfunWxPay.getInstance().init(activity);
        EfunWxPay.getInstance().pay("gems60", "60 Gems", 6.99f, "role1", "Hero", "s1", "", "desc", "", "12", "0", "0", "no1",
                activity, "", "", new EfunWxPayCallback() {
                    @Override
                    public void onSuccess(String payInfo) {
                        results.add("success");
                    }

                    @Override
                    public void onFail(String payInfo) {
                        results.add("fail");
                    }
                });
        Bundle[] sent = new Bundle[1];
        Robo.until(() -> (sent[0] = WeChat.request()) != null);
        PayReq req = new PayReq();
        req.fromBundle(sent[0]);
        WechatApi.Order order = WechatApi.pay(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign);
        assertEquals("pay-user-1", order.userId);
        // The price passed in is 6.99, but the order is expected to carry the amount as "6".
        assertEquals("6", order.amount);
        PayResp resp = new PayResp();
        // The answer carries this request's prepay id, so it can be matched to the first payment.
        resp.prepayId = req.prepayId;
        WeChat.answer(WXPayEntryActivity.class, resp);
        // A payment without a callback: the earlier one's hears nothing of it.
        EfunWxPay.getInstance().pay("gems60", "60 Gems", 6.99f, "role1", "Hero", "s1", "", "desc", "", "12", "0", "0", "no2",
                activity, "", "");
        Robo.until(() -> WeChat.request() != null);
        WeChat.answer(WXPayEntryActivity.class, new PayResp());
        // Exactly one entry: the second payment's answer must not add a second "success" or a
        // "fail" to the first payment's callback.
        assertEquals("[success]", results.toString());
    }
}
