/*
 * Stand-in for the login (account) server, which can't be had here: accounts by login name (a
 * member name, or "code-number" for a phone account) with an MD5 password, guest and third-party
 * accounts by platform and third id, one-time codes sent by "SMS" or "email" (kept in an outbox
 * and printed), the image captcha of registration, bindings, password change and reset, and the
 * login switch. All in memory, under the prefix login/ (the app's efunLoginPreferredUrl).
 */
package standin;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class AccountApi {
    static final String P = "login/";

    /** One account. loginName is null for a guest or third-party account not bound to a name. */
    public static class Account {
        public final long userid;
        public volatile String loginName;
        volatile String password;
        public volatile String email = "";
        public volatile String phone = "";
        final String third;

        Account(long userid, String third) {
            this.userid = userid;
            this.third = third;
        }
    }

    private static final Map<String, Account> byName = new ConcurrentHashMap<>();
    private static final Map<String, Account> byThird = new ConcurrentHashMap<>();
    private static final Map<Long, Account> byId = new ConcurrentHashMap<>();
    /** The last code sent to each phone ("code-number") or email address. */
    private static final Map<String, String> outbox = new ConcurrentHashMap<>();
    /** The captcha last shown to each install (eid). */
    private static final Map<String, String> captchas = new ConcurrentHashMap<>();
    private static final AtomicLong nextId = new AtomicLong(100001);
    private static final Random random = new Random();

    static void install(StandInServer s) {
        s.route(P + "userAuth/login.shtml", AccountApi::login);
        s.route(P + "userAuth/register.shtml", AccountApi::register);
        s.route(P + "userAuth/thirdLogin.shtml", AccountApi::thirdLogin);
        s.route(P + "standard_checkLoginName.shtml", r -> json(byName.containsKey(r.param("loginName"))
                ? reply("1006", "The account already exists") : reply("1001", "The account is not registered")));
        s.route(P + "third_hasBind.shtml", AccountApi::hasBind);
        s.route(P + "picVcode.shtml", AccountApi::captcha);
        s.route(P + "switch_loadByTypeNames.shtml", AccountApi::loginSwitch);
    }

    /** The account with this login name, or null. */
    public static Account account(String loginName) {
        return byName.get(loginName);
    }

    /** The last code sent to this phone ("code-number") or email address, or null. */
    public static String lastCode(String destination) {
        return outbox.get(destination);
    }

    /** The captcha last shown to this install (eid), or null. */
    public static String captcha(String eid) {
        return captchas.get(eid);
    }

    /** An account in this store, created with its login name and (plain or MD5) password. */
    public static synchronized Account create(String loginName, String password) {
        Account a = newAccount(null);
        a.password = pwd(password);
        name(a, loginName);
        return a;
    }

    private static StandInServer.Reply login(StandInServer.Request r) {
        Account a = byName.get(r.param("username"));
        if (a == null) {
            return json(reply("1001", "The account is not registered"));
        }
        if (!a.password.equals(pwd(r.param("password")))) {
            return json(reply("1002", "The password is wrong"));
        }
        return json(loginReply("1000", a, "login"));
    }

    private static synchronized StandInServer.Reply register(StandInServer.Request r) {
        String phone = r.param("phone");
        String name = phone.isEmpty() ? r.param("username") : phone;
        if (name.isEmpty()) {
            return json(reply("1005", "Please enter the account"));
        }
        if (byName.containsKey(name)) {
            return json(reply("1006", "The account already exists"));
        }
        if (!phone.isEmpty()) {
            if (!takeCode(phone, r.param("verifyCode"))) {
                return json(reply("1003", "The code is wrong"));
            }
        } else {
            String shown = captchas.remove(r.param("eid"));
            if (shown == null || !shown.equalsIgnoreCase(r.param("picVcode"))) {
                return json(reply("1022", "The code in the picture is wrong"));
            }
        }
        Account a = create(name, r.param("password"));
        a.email = r.param("email");
        a.phone = phone;
        return json(loginReply("1000", a, "register"));
    }

    /** Logs in the account of a platform's id (a guest's device, a Google/Facebook/... user), creating it the first time. */
    private static synchronized StandInServer.Reply thirdLogin(StandInServer.Request r) {
        String third = r.param("thirdPlate") + ":" + r.param("thirdId");
        if (r.param("thirdPlate").isEmpty() || r.param("thirdId").isEmpty()) {
            return json(reply("1007", "No platform or id"));
        }
        Account a = byThird.get(third);
        if (a != null) {
            return json(loginReply("1006", a, "login"));
        }
        a = newAccount(third);
        byThird.put(third, a);
        return json(loginReply("1000", a, "register"));
    }

    /** Whether the account of a platform's id (the guest of this device) is bound to a login name. */
    private static StandInServer.Reply hasBind(StandInServer.Request r) {
        Account a = byThird.get(r.param("thirdPlate") + ":" + r.param("thirdId"));
        if (a != null && a.loginName != null) {
            return json("{\"code\":\"1015\",\"message\":\"bound\",\"userName\":\"" + a.loginName + "\"}");
        }
        return json("{\"code\":\"1000\",\"message\":\"not bound\",\"userName\":\"\"}");
    }

    private static StandInServer.Reply captcha(StandInServer.Request r) throws Exception {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(r.param("eid"), code);
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
        g.drawString(code, 12, 23);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new StandInServer.Reply(200, "image/png", png.toByteArray());
    }

    /** Which login types the game shows, in what order (1-3 big buttons, the rest small). */
    private static StandInServer.Reply loginSwitch(StandInServer.Request r) {
        if (!("," + r.param("typeNames") + ",").contains(",login,")) {
            return json(reply("1001", "No such switch"));
        }
        return json("{\"code\":\"1000\",\"message\":\"ok\",\"login\":{\"code\":\"1000\","
                + "\"rawdata\":{\"mac\":{\"order\":\"1\"},\"phonelogin\":{\"order\":\"2\"},\"efun\":{\"order\":\"3\"}},"
                + "\"google\":{\"order\":\"4\"},\"fb\":{\"order\":\"5\"},\"twitter\":{\"order\":\"6\"},\"vk\":{\"order\":\"7\"}}}");
    }

    private static Account newAccount(String third) {
        Account a = new Account(nextId.getAndIncrement(), third);
        byId.put(a.userid, a);
        return a;
    }

    private static void name(Account a, String loginName) {
        a.loginName = loginName;
        byName.put(loginName, a);
    }

    /** Sends a new one-time code to a phone or email address. */
    static String sendCode(String destination) {
        String code = String.format("%06d", random.nextInt(1000000));
        outbox.put(destination, code);
        System.out.println("stand-in server: code " + code + " sent to " + destination);
        return code;
    }

    /** True (and the code is used up) when code is the one last sent to destination. */
    static boolean takeCode(String destination, String code) {
        return !code.isEmpty() && outbox.remove(destination, code);
    }

    /** Passwords are kept as MD5 hex; the app sends them hashed, other clients may send them plain. */
    static String pwd(String password) {
        return password.matches("[0-9a-f]{32}") ? password : md5(password);
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String loginReply(String code, Account a, String event) {
        long timestamp = System.currentTimeMillis();
        return "{\"code\":\"" + code + "\",\"message\":\"ok\",\"userid\":" + a.userid + ",\"sign\":\""
                + md5(a.userid + "|" + timestamp + "|stand-in") + "\",\"timestamp\":" + timestamp + ",\"event\":\"" + event + "\"}";
    }

    static String reply(String code, String message) {
        return "{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}";
    }

    static StandInServer.Reply json(String json) {
        return StandInServer.Reply.json(json);
    }
}
