/*
 * Stand-in for the floating platform's servers (prefix platform/) and its CDN (prefix cdn/), which
 * can't be had here. It serves the CDN's files from stubs/data/epd/cdn (also under platform/cdn/,
 * the server copy), the member of an account logged in at the account server (AccountApi; kept in
 * memory, made at its first request, with the platform's own sign), the game's floating-button
 * switch (stubs/data/epd/floatButton.json) and the store page.
 */
package standin;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class PlatformApi {
    static final Path DATA = Paths.get("stubs", "data", "epd");

    /** A member of the platform: one per account. */
    public static class Member {
        public String uid, accountName, sign, timestamp, username = "", email = "", icon = "";
        public String isAuthPhone = "0", isAuthEmail = "0";
        public int goldValue, memberLevel = 1, currentExp, levelupExp = 100;
        public boolean bindEfunAccount, isGetBindPhoneGift;
    }

    private static final Map<String, Member> members = new ConcurrentHashMap<>();

    static void install(StandInServer s) {
        try (Stream<Path> files = Files.walk(DATA.resolve("cdn"))) {
            files.filter(Files::isRegularFile).forEach(file -> {
                String path = DATA.resolve("cdn").relativize(file).toString().replace(File.separatorChar, '/');
                s.route("cdn/" + path, r -> file(file));
                s.route("platform/cdn/" + path, r -> file(file));
            });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.route("platform/member_getMemberInfo.shtml", PlatformApi::memberInfo);
        s.route("platform/game/game_openFloatButton.shtml", PlatformApi::openFloatButton);
        s.route("platform/pay/payForward_toPayByPlatform.shtml", PlatformApi::store);
    }

    private static StandInServer.Reply file(Path file) throws IOException {
        String type = file.toString().endsWith(".json") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
        return new StandInServer.Reply(200, type, Files.readAllBytes(file));
    }

    /** The member of uid, when uid is a logged-in account (its login sign and time given). */
    public static Member member(String uid) {
        return members.get(uid);
    }

    private static StandInServer.Reply memberInfo(StandInServer.Request r) {
        String[] account = account(r.param("uid"), r.param("sign"), r.param("timestamp"));
        if (account == null) {
            return new StandInServer.Reply(403, "text/plain", "not logged in".getBytes(StandardCharsets.UTF_8));
        }
        Member m = members.computeIfAbsent(r.param("uid"), uid -> {
            Member created = new Member();
            created.uid = uid;
            created.accountName = account[0];
            created.bindEfunAccount = "efun".equals(account[1]);
            return created;
        });
        m.timestamp = String.valueOf(System.currentTimeMillis());
        m.sign = UUID.randomUUID().toString().replace("-", "");
        JSONObject json = new JSONObject();
        try {
            json.put("uid", m.uid).put("sign", m.sign).put("timestamp", m.timestamp)
                    .put("language", r.param("language")).put("gameCode", r.param("gameCode"))
                    .put("packageVersion", r.param("packageVersion")).put("accessToken", m.sign)
                    .put("accountName", m.accountName).put("username", m.username).put("email", m.email)
                    .put("icon", m.icon).put("goldValue", String.valueOf(m.goldValue))
                    .put("memberLevel", String.valueOf(m.memberLevel)).put("currentExp", m.currentExp)
                    .put("levelupExp", m.levelupExp).put("isAuthPhone", m.isAuthPhone).put("isAuthEmail", m.isAuthEmail)
                    .put("bindEfunAccount", m.bindEfunAccount).put("isGetBindPhoneGift", m.isGetBindPhoneGift);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return StandInServer.Reply.json(json.toString());
    }

    /** The game's switch: "1" with the menu's buttons when it is open, else "0". */
    private static StandInServer.Reply openFloatButton(StandInServer.Request r) throws Exception {
        JSONObject games = new JSONObject(new String(Files.readAllBytes(DATA.resolve("floatButton.json")), StandardCharsets.UTF_8));
        JSONObject game = games.optJSONObject(r.param("gameCode"));
        if (!"platformButton".equals(r.param("flag")) || game == null || !game.optBoolean("open")
                || member(r.param("userId")) == null) {
            return StandInServer.Reply.json(new JSONObject().put("code", "0").put("message", "closed").toString());
        }
        return StandInServer.Reply.json(new JSONObject().put("code", "1").put("message", "ok")
                .put("buttons", game.getJSONArray("buttons")).toString());
    }

    /** The store: the role it was opened for; nothing can be bought here. */
    private static StandInServer.Reply store(StandInServer.Request r) {
        if (member(r.param("uid")) == null) {
            return new StandInServer.Reply(403, "text/plain", "not logged in".getBytes(StandardCharsets.UTF_8));
        }
        return StandInServer.Reply.html("<html><body><h1>Store</h1><p>Role " + escape(r.param("roleId"))
                + " on server " + escape(r.param("serverCode")) + "</p><p>Nothing can be bought here.</p></body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The account's name and login type (efun, or the platform of a guest or third-party account),
     * when the account server signed this login of uid; else null.
     */
    private static String[] account(String uid, String sign, String timestamp) {
        AccountApi.Account a = AccountApi.byId(uid);
        if (a == null || !AccountApi.md5(uid + "|" + timestamp + "|stand-in").equals(sign)) {
            return null;
        }
        if (a.third == null) {
            return new String[]{a.loginName, "efun"};
        }
        return new String[]{a.loginName != null ? a.loginName : a.third.substring(a.third.indexOf(':') + 1),
                a.third.substring(0, a.third.indexOf(':'))};
    }
}
