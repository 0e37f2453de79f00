/*
 * Stand-in for the SDK's own back ends behind the game's commands: the announcement and ads-wall
 * pages (web/), the pay server's orders and its web pay page (pay/), and the ads server's uploads
 * (ads/) and the platform's event log (platform/log/). Orders live in memory; the web pay page's
 * card payment answers declined unless a test sets webPayPaid. The role an order or an ads event
 * is for becomes one of the account's roles on its server (CommunityApi's, which customer service
 * lists).
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SdkApi {
    /** Whether the web pay page's payments go through; only a test sets it. */
    public static volatile boolean webPayPaid;
    /** Every upload the ads server got, as "path params". */
    public static final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());

    private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private static final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis() % 1000000 * 1000);

    static void install(StandInServer s) {
        s.route("web/announce.shtml", r -> StandInServer.Reply.html(page("Announcement",
                "<p>Welcome to " + esc(r.param("gameCode")) + ". Servers are open; enjoy the game.</p><p>Language: "
                        + esc(r.param("language")) + "</p>")));
        s.route("web/adsWall.shtml", r -> StandInServer.Reply.html(page("Ads wall",
                "<p>New in " + esc(r.param("gameCode")) + ": the first top-up of the day gives double diamonds.</p>")));
        s.route("pay/pay_createOrder.shtml", SdkApi::createOrder);
        s.route("pay/pay_webPay.shtml", SdkApi::webPay);
        s.route("pay/pay_orderState.shtml", r -> {
            Map<String, String> order = orders.get(r.param("efunOrderId"));
            if (order == null) {
                return StandInServer.Reply.json("{\"result\":\"1001\",\"message\":\"no such order\"}");
            }
            return StandInServer.Reply.json("{\"result\":\"1000\",\"efunOrderId\":\"" + r.param("efunOrderId")
                    + "\",\"state\":\"" + order.get("state") + "\"}");
        });
        StandInServer.Handler upload = r -> {
            uploads.add(r.path + " " + r.params);
            return StandInServer.Reply.json("{\"code\":\"1000\",\"message\":\"ok\"}");
        };
        s.route("ads/ads_uploadEvent.shtml", r -> {
            CommunityApi.addRole(r.param("userId"), r.param("serverCode"), r.param("roleId"), r.param("roleName"));
            return upload.handle(r);
        });
        s.route("ads/redPerson_synchronizeRole.shtml", upload);
        s.route("platform/log/event_upload.shtml", upload);
    }

    /** Makes an unpaid order for a user's product; the role it is for is kept. */
    private static StandInServer.Reply createOrder(StandInServer.Request r) {
        if (r.param("userId").isEmpty() || r.param("productId").isEmpty()) {
            return StandInServer.Reply.json("{\"result\":\"1001\",\"message\":\"userId and productId are required\"}");
        }
        CommunityApi.addRole(r.param("userId"), r.param("serverCode"), r.param("roleId"), r.param("roleName"));
        String orderId = "EF" + nextOrder.incrementAndGet();
        Map<String, String> order = new ConcurrentHashMap<>(r.params);
        order.put("state", "unpaid");
        orders.put(orderId, order);
        return StandInServer.Reply.json("{\"result\":\"1000\",\"efunOrderId\":\"" + orderId + "\",\"message\":\"ok\"}");
    }

    /** GET shows the order with a pay button; POST (the button) pays it by card. */
    private static StandInServer.Reply webPay(StandInServer.Request r) {
        String orderId = r.param("efunOrderId");
        Map<String, String> order = orders.get(orderId);
        if (order == null) {
            return StandInServer.Reply.html(page("Pay", "<p>No such order.</p>"));
        }
        if ("POST".equals(r.method) && "unpaid".equals(order.get("state"))) {
            order.put("state", webPayPaid ? "paid" : "unpaid");
            return StandInServer.Reply.html(page("Pay", webPayPaid ? "<p>Paid. You may close this page.</p>"
                    : "<p>The payment was declined.</p>"));
        }
        return StandInServer.Reply.html(page("Pay", "<p>Order " + esc(orderId) + ": " + esc(order.get("productId")) + " for "
                + esc(order.get("roleName")) + " (" + order.get("state") + ")</p><form method=\"post\"><input type=\"hidden\" "
                + "name=\"efunOrderId\" value=\"" + esc(orderId) + "\"><button type=\"submit\">Pay</button></form>"));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
