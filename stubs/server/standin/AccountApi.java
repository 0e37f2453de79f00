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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class AccountApi {
    static final String PREFIX = "login/";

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
        s.route(PREFIX + "userAuth/login.shtml", AccountApi::login);
        s.route(PREFIX + "userAuth/register.shtml", AccountApi::register);
        s.route(PREFIX + "userAuth/thirdLogin.shtml", AccountApi::thirdLogin);
        s.route(PREFIX + "standard_checkLoginName.shtml", r -> json(byName.containsKey(r.param("loginName"))
                ? reply("1006", "The account already exists") : reply("1001", "The account is not registered")));
        s.route(PREFIX + "third_hasBind.shtml", AccountApi::hasBind);
        s.route(PREFIX + "third_accountBind.shtml", AccountApi::bind);
        s.route(PREFIX + "assist_loadCode.shtml", r -> json(r.param("phone").matches("\\d+-\\d+")
                ? reply("1000", "The code has been sent to " + sendCodeTo(r.param("phone"))) : reply("1003", "The phone number is wrong")));
        s.route(PREFIX + "email_sendCode.shtml", AccountApi::sendEmailCode);
        s.route(PREFIX + "email_bind.shtml", AccountApi::bindEmail);
        s.route(PREFIX + "user_loadMsg.shtml", AccountApi::loadMsg);
        s.route(PREFIX + "password_sendCode.shtml", AccountApi::sendResetCode);
        s.route(PREFIX + "password_resetByCode.shtml", AccountApi::resetPassword);
        s.route(PREFIX + "password_change.shtml", AccountApi::changePassword);
        s.route(PREFIX + "picVcode.shtml", AccountApi::captcha);
        s.route(PREFIX + "switch_loadByTypeNames.shtml", AccountApi::loginSwitch);
        // the help (customer service) and user agreement pages, under the app's web URLs
        s.route("web/sdkfaq/index.html", r -> page("faq.html"));
        s.route("web/policy/all/en_US/efun.html", r -> page("terms_en_US.html"));
        s.route("web/policy/all/zh_CH/efun.html", r -> page("terms_zh_CH.html"));
    }

    /** The account with this login name, or null. */
    public static Account account(String loginName) {
        return byName.get(loginName);
    }

    /** The account with this user id, or null. */
    public static Account byId(String userid) {
        return userid.matches("[0-9]+") ? byId.get(Long.parseLong(userid)) : null;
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

    /**
     * Binds a guest (by userid) to a new login name, or to a phone ("code-number") with the code
     * sent to it; the account keeps the guest's userid.
     */
    private static synchronized StandInServer.Reply bind(StandInServer.Request r) {
        Account a;
        try {
            a = byId.get(Long.parseLong(r.param("userid")));
        } catch (NumberFormatException e) {
            a = null;
        }
        if (a == null && r.param("params").split(",").length > 1) {
            // The person centre names the account by its platform (in params) and third id.
            a = byThird.get(r.param("params").split(",")[1] + ":" + r.param("thirdId"));
        }
        if (a == null || a.third == null) {
            return json(reply("1001", "The guest account does not exist"));
        }
        if (a.loginName != null) {
            return json(reply("1015", "The guest account is already bound to " + a.loginName));
        }
        String phone = r.param("phone");
        String name = phone.isEmpty() ? r.param("loginName") : phone;
        if (name.isEmpty()) {
            return json(reply("1005", "Please enter the account"));
        }
        if (byName.containsKey(name)) {
            return json(reply("1006", "The account already exists"));
        }
        if (!phone.isEmpty() && !takeCode(phone, r.param("code"))) {
            return json(reply("1003", "The code is wrong"));
        }
        a.password = pwd(r.param("loginPwd"));
        a.phone = phone;
        name(a, name);
        PlatformApi.Member member = PlatformApi.member(String.valueOf(a.userid));
        if (member != null) {
            member.accountName = name;
            member.bindEfunAccount = true;
        }
        return json(loginReply("1000", a, ""));
    }

    private static StandInServer.Reply sendEmailCode(StandInServer.Request r) {
        Account a = byName.get(r.param("loginName"));
        if (a == null || !a.password.equals(pwd(r.param("password")))) {
            return json(reply("1002", "The account or password is wrong"));
        }
        if (!r.param("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return json(reply("1003", "The email is wrong"));
        }
        return json(reply("1000", "The code has been sent to " + sendCodeTo(r.param("email"))));
    }

    private static StandInServer.Reply bindEmail(StandInServer.Request r) {
        Account a = byName.get(r.param("loginName"));
        if (a == null) {
            return json(reply("1001", "The account is not registered"));
        }
        if (!takeCode(r.param("email"), r.param("code"))) {
            return json(reply("1003", "The code is wrong"));
        }
        a.email = r.param("email");
        return json(reply("1000", "The email is bound"));
    }

    /** The email and phone bound to an account. */
    private static StandInServer.Reply loadMsg(StandInServer.Request r) {
        Account a = byName.get(r.param("loginName"));
        if (a == null) {
            return json(reply("1001", "The account is not registered"));
        }
        return json("{\"code\":\"1000\",\"message\":\"ok\",\"email\":\"" + a.email + "\",\"phone\":\"" + a.phone + "\"}");
    }

    /** Where a reset code goes: the bound phone for type "1", else the bound email; "" when none is bound. */
    private static String resetDestination(Account a, String type) {
        return "1".equals(type) ? a.phone : a.email;
    }

    private static StandInServer.Reply sendResetCode(StandInServer.Request r) {
        Account a = byName.get(r.param("loginName"));
        if (a == null) {
            return json(reply("1001", "The account is not registered"));
        }
        String to = resetDestination(a, r.param("type"));
        if (to.isEmpty()) {
            return json(reply("1004", "Nothing is bound to send the code to"));
        }
        return json(reply("1000", "The code has been sent to " + sendCodeTo(to)));
    }

    private static StandInServer.Reply resetPassword(StandInServer.Request r) {
        Account a = byName.get(r.param("loginName"));
        if (a == null) {
            return json(reply("1001", "The account is not registered"));
        }
        String to = resetDestination(a, r.param("type"));
        if (to.isEmpty() || !takeCode(to, r.param("code"))) {
            return json(reply("1003", "The code is wrong"));
        }
        a.password = pwd(r.param("password"));
        return json(reply("1000", "The password has been reset"));
    }

    private static StandInServer.Reply changePassword(StandInServer.Request r) {
        Account a = byName.get(r.param("loginName"));
        if (a == null) {
            return json(reply("1001", "The account is not registered"));
        }
        if (!a.password.equals(pwd(r.param("oldPwd")))) {
            return json(reply("1002", "The old password is wrong"));
        }
        a.password = pwd(r.param("newPwd"));
        return json(reply("1000", "The password has been changed"));
    }

    private static StandInServer.Reply page(String file) throws Exception {
        return StandInServer.Reply.html(new String(Files.readAllBytes(Paths.get("stubs/data/os", file)), StandardCharsets.UTF_8));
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

    /** Sends a new one-time code to a phone or email address; gives the address. */
    static String sendCodeTo(String destination) {
        String code = String.format("%06d", random.nextInt(1000000));
        outbox.put(destination, code);
        System.out.println("stand-in server: code " + code + " sent to " + destination);
        return destination;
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
