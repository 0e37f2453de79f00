/*
 * Stand-in for the WeChat open platform (OAuth token and user info, prefix wechat/) and for the
 * pay server's WeChat order creation (pay/weixin_createOrder.shtml), which can't be had here. It
 * knows the one app registered with it (the app's efunWechat* settings), issues the sign-in codes
 * the WeChat app would hand out (a stable openid and unionid per account), and keeps the orders in
 * memory, each unpaid until the WeChat app (a test) pays it.
 */
package standin;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WechatApi {
    /** The app registered with the stand-in: the same values as res/values/wx_config.xml. */
    public static final String APP_ID = "wx5f3a1c2e9b7d4a60";
    public static final String APP_SECRET = "3b9e0f6c1d2a4e8b7c5f9a0d1e2b3c4d";
    public static final String PARTNER_ID = "1900012345";
    public static final String PAY_KEY = "a7c3e9f1b5d2c8e4f0a6b2d8c4e0f6a2";

    /** One order created through weixin_createOrder.shtml. */
    public static class Order {
        public String efunOrderId, prepayId, nonceStr, userId, productId, amount;
        public boolean paid;
    }

    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, Order> orders = new ConcurrentHashMap<>();

    static void install(StandInServer s) {
        s.route("wechat/sns/oauth2/access_token", WechatApi::accessToken);
        s.route("wechat/sns/userinfo", WechatApi::userInfo);
        s.route("pay/weixin_createOrder.shtml", WechatApi::createOrder);
    }

    /** The code the WeChat app hands back when account authorises appId; it serves once. */
    public static String issueCode(String appId, String account) {
        String code = random();
        codes.put(code, appId + "\n" + account);
        return code;
    }

    private static StandInServer.Reply accessToken(StandInServer.Request r) throws Exception {
        if (!APP_ID.equals(r.param("appid"))) {
            return error(40013, "invalid appid");
        }
        if (!APP_SECRET.equals(r.param("secret"))) {
            return error(40125, "invalid appsecret");
        }
        if (!"authorization_code".equals(r.param("grant_type"))) {
            return error(40002, "invalid grant_type");
        }
        String grant = codes.remove(r.param("code"));
        if (grant == null || !grant.startsWith(APP_ID + "\n")) {
            return error(40029, "invalid code");
        }
        String account = grant.substring(grant.indexOf('\n') + 1);
        String token = random();
        tokens.put(token, account);
        return StandInServer.Reply.json(new JSONObject().put("access_token", token).put("expires_in", 7200)
                .put("refresh_token", random()).put("openid", openId(account)).put("scope", "snsapi_userinfo").toString());
    }

    private static StandInServer.Reply userInfo(StandInServer.Request r) throws Exception {
        String account = tokens.get(r.param("access_token"));
        if (account == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        if (!openId(account).equals(r.param("openid"))) {
            return error(40003, "invalid openid");
        }
        return StandInServer.Reply.json(new JSONObject().put("openid", openId(account)).put("nickname", account)
                .put("sex", 0).put("headimgurl", "").put("unionid", "u" + md5(account).substring(0, 27)).toString());
    }

    private static StandInServer.Reply createOrder(StandInServer.Request r) throws Exception {
        int amount;
        try {
            amount = Integer.parseInt(r.param("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        for (String name : new String[]{"userId", "productId", "serverCode", "creditId", "packageName"}) {
            if (r.param(name).isEmpty()) {
                return StandInServer.Reply.json(new JSONObject().put("result", "1001").put("message", name + " is missing").toString());
            }
        }
        if (amount <= 0) {
            return StandInServer.Reply.json(new JSONObject().put("result", "1002").put("message", "invalid amount").toString());
        }
        Order o = new Order();
        o.efunOrderId = "WX" + System.currentTimeMillis() + orders.size();
        o.prepayId = "wx" + random().substring(0, 28);
        o.nonceStr = random().substring(0, 16);
        o.userId = r.param("userId");
        o.productId = r.param("productId");
        o.amount = String.valueOf(amount);
        orders.put(o.prepayId, o);
        return StandInServer.Reply.json(new JSONObject().put("result", "0000").put("message", "success")
                .put("efunOrderId", o.efunOrderId).put("prepay_id", o.prepayId).put("nonce_str", o.nonceStr).toString());
    }

    /**
     * What the WeChat app checks before it pays: the request is for an open order of the app's
     * merchant and its sign is the merchant's. Returns the order, then paid, or null.
     */
    public static Order pay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
                            String timeStamp, String sign) {
        Order o = orders.get(prepayId);
        String signed = "appid=" + appId + "&noncestr=" + nonceStr + "&package=" + packageValue + "&partnerid=" + partnerId
                + "&prepayid=" + prepayId + "&timestamp=" + timeStamp + "&key=" + PAY_KEY;
        if (o == null || o.paid || !APP_ID.equals(appId) || !PARTNER_ID.equals(partnerId) || !o.nonceStr.equals(nonceStr)
                || !md5(signed).toUpperCase().equals(sign)) {
            return null;
        }
        o.paid = true;
        return o;
    }

    private static String openId(String account) {
        return "o" + md5(APP_ID + account).substring(0, 27);
    }

    private static StandInServer.Reply error(int code, String message) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("errcode", code).put("errmsg", message).toString());
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
