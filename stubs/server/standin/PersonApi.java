/*
 * Stand-in for the person centre's side of the platform server (prefix platform/), which can't be
 * had here (its account binding is AccountApi's third_accountBind). Per member of PlatformApi
 * it keeps: the avatar (uploaded pictures are kept and served), the bound phone and email (one-time
 * codes through AccountApi's outbox), the profile with its completion reward, the gifts claimed
 * (each once, listed on the records page), and the interaction messages (paged; tests add them as
 * other players would). Area, job and game-type lists and the reward texts: stubs/data/person.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PersonApi {
    static final Path DATA = Paths.get("stubs", "data", "person");
    static final String PREFIX = "platform/";

    /** What the person centre keeps of a member beside PlatformApi.Member. */
    static class Person {
        String phone = "";
        boolean oldEmailVerified;
        final Map<String, String> info = new ConcurrentHashMap<>();
        boolean infoAwarded;
        final List<JSONObject> messages = new ArrayList<>();
        int read;
        final List<String> records = new ArrayList<>();
    }

    private static final Map<String, Person> persons = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private static final String[] INFO = {"username", "sex", "birthday", "area", "profession", "favoriteGames", "address"};
    private static StandInServer server;

    static void install(StandInServer s) {
        server = s;
        s.route(PREFIX + "img/image_uploadByChar.shtml", PersonApi::upload);
        s.route(PREFIX + "member_updateIcon.shtml", r -> withMember(r, "uid", (m, p) -> {
            m.icon = r.param("icon");
            return reply("1000", "The avatar is changed");
        }));
        s.route(PREFIX + "area/listHotAndAllArea.shtml", PersonApi::lists);
        s.route(PREFIX + "user_sendVcodeToPhone.shtml", PersonApi::sendPhoneCode);
        s.route(PREFIX + "user_bindPhone.shtml", PersonApi::bindPhone);
        s.route(PREFIX + "memberdetails_phoneBindState.shtml", PersonApi::giftState);
        s.route(PREFIX + "gift_getGift.shtml", PersonApi::gift);
        s.route(PREFIX + "user_sendVcodeToEmail.shtml", PersonApi::sendEmailCode);
        s.route(PREFIX + "user_verifyEmail.shtml", r -> withMember(r, "uid", (m, p) -> {
            p.oldEmailVerified = "1".equals(m.isAuthEmail) && AccountApi.takeCode(m.email, r.param("vcode"));
            return p.oldEmailVerified ? reply("1000", "The email is verified") : reply("1003", "The code is wrong");
        }));
        s.route(PREFIX + "user_bindEmailByVcode.shtml", PersonApi::bindEmail);
        s.route(PREFIX + "memberdetails_get.shtml", r -> withMember(r, "uid", (m, p) -> info("1000", "ok", p)));
        s.route(PREFIX + "memberdetails_update.shtml", PersonApi::updateInfo);
        s.route(PREFIX + "msg_getUnreadInteractMsgCount.shtml", r -> withMember(r, "uid", (m, p) ->
                json(new JSONObject().put("code", "1000").put("message", "ok").put("result", p.messages.size() - p.read))));
        s.route(PREFIX + "msg_getInteractMsgPage.shtml", PersonApi::messages);
        s.route(PREFIX + "web/notices.html", r -> new StandInServer.Reply(200, "text/html; charset=utf-8",
                Files.readAllBytes(DATA.resolve("notices.html"))));
        s.route(PREFIX + "web/records.html", PersonApi::records);
    }

    /** Another player's comment on what the member of uid wrote: a new unread interaction message. */
    public static void comment(String uid, String from, String content) throws JSONException {
        Person p = person(uid);
        synchronized (p) {
            p.messages.add(new JSONObject().put("name", from).put("content", content)
                    .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
        }
    }

    /** The uploaded picture at url (as the upload answered it), or null. */
    public static byte[] picture(String url) {
        return pictures.get(url);
    }

    private static Person person(String uid) {
        return persons.computeIfAbsent(uid, u -> new Person());
    }

    interface Action {
        StandInServer.Reply act(PlatformApi.Member m, Person p) throws Exception;
    }

    /** Runs action for the member named by the param uidKey, or answers that there is none. */
    private static StandInServer.Reply withMember(StandInServer.Request r, String uidKey, Action action) throws Exception {
        PlatformApi.Member m = PlatformApi.member(r.param(uidKey));
        if (m == null) {
            return reply("1001", "Please log in again");
        }
        Person p = person(m.uid);
        synchronized (p) {
            return action.act(m, p);
        }
    }

    /** A picture sent as hex: kept and served at the returned imgUrl. */
    private static StandInServer.Reply upload(StandInServer.Request r) throws Exception {
        return withMember(r, "userid", (m, p) -> {
            String hex = r.param("imgStr");
            if (hex.isEmpty() || hex.length() % 2 != 0 || !hex.matches("[0-9A-Fa-f]+") || r.param("imgName").isEmpty()) {
                return reply("1002", "No picture");
            }
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            String path = PREFIX + "img/upload/" + r.param("imgName") + "." + r.param("suffix");
            pictures.put(StandInServer.ROOT + path, bytes);
            server.route(path, q -> new StandInServer.Reply(200, "image/jpeg", bytes));
            return json(new JSONObject().put("code", "1000").put("message", "ok").put("imgUrl", StandInServer.ROOT + path));
        });
    }

    private static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(DATA.resolve("person.json")), StandardCharsets.UTF_8));
    }

    /** The lists named in type (area, profession, gameType). */
    private static StandInServer.Reply lists(StandInServer.Request r) throws Exception {
        JSONObject data = data();
        JSONObject wanted = new JSONObject();
        for (String type : r.param("type").split(",")) {
            if (data.has(type) && !type.equals("rewards")) {
                wanted.put(type, data.get(type));
            }
        }
        if (wanted.length() == 0) {
            return reply("e1001", "No such list");
        }
        return json(new JSONObject().put("code", "e1000").put("message", "ok").put("data", wanted));
    }

    /** The number's pattern in the area of areaCode, or null for no such area. */
    private static String pattern(String areaCode) throws Exception {
        JSONArray all = data().getJSONObject("area").getJSONArray("all");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("areaCode").equals(areaCode)) {
                return all.getJSONObject(i).getString("pattern");
            }
        }
        return null;
    }

    private static StandInServer.Reply sendPhoneCode(StandInServer.Request r) throws Exception {
        return withMember(r, "uid", (m, p) -> {
            String pattern = pattern(r.param("areaCode"));
            String phone = r.param("phone").trim();
            if (pattern == null || !phone.matches(pattern)) {
                return reply("1002", "The phone number is wrong");
            }
            if ("1".equals(m.isAuthPhone)) {
                return reply("1015", "A phone is already bound");
            }
            AccountApi.sendCodeTo(r.param("areaCode") + "-" + phone);
            return reply("1000", "The code was sent");
        });
    }

    private static StandInServer.Reply bindPhone(StandInServer.Request r) throws Exception {
        return withMember(r, "uid", (m, p) -> {
            String phone = r.param("areaCode") + "-" + r.param("phone").trim();
            if ("1".equals(m.isAuthPhone)) {
                return reply("1015", "A phone is already bound");
            }
            if (!AccountApi.takeCode(phone, r.param("vcode"))) {
                return reply("1003", "The code is wrong");
            }
            m.isAuthPhone = "1";
            p.phone = phone;
            return json(new JSONObject().put("code", "1000").put("message", "The phone is bound")
                    .put("result", new JSONObject().put("phone", phone)));
        });
    }

    /** The reward of goodsType (bindPhone, or COMPINFO for the profile) and the phone bound. */
    private static StandInServer.Reply giftState(StandInServer.Request r) throws Exception {
        return withMember(r, "uid", (m, p) -> json(new JSONObject().put("code", "1000").put("message", "ok")
                .put("result", new JSONObject().put("awardContext", data().getJSONObject("rewards").optString(r.param("goodsType")))
                        .put("isAuthPhone", m.isAuthPhone).put("phone", p.phone))));
    }

    /** Gives the reward of goodsType once, to a member who has earned it; its code is the message. */
    private static StandInServer.Reply gift(StandInServer.Request r) throws Exception {
        return withMember(r, "uid", (m, p) -> {
            String type = r.param("goodsType");
            String award = data().getJSONObject("rewards").optString(type);
            boolean phone = type.equals("bindPhone");
            if (award.isEmpty()) {
                return reply("1002", "No such reward");
            }
            if (phone ? m.isGetBindPhoneGift : p.infoAwarded) {
                return reply("1016", "The reward was already claimed");
            }
            if (phone ? !"1".equals(m.isAuthPhone) : !finished(p)) {
                return reply("1017", phone ? "Bind a phone first" : "Complete your profile first");
            }
            if (phone) {
                m.isGetBindPhoneGift = true;
            } else {
                p.infoAwarded = true;
            }
            String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
            p.records.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) + " " + award + " (code " + code + ")");
            return reply("1000", "Your gift code: " + code);
        });
    }

    private static StandInServer.Reply sendEmailCode(StandInServer.Request r) throws Exception {
        return withMember(r, "uid", (m, p) -> {
            String email = r.param("email");
            if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                return reply("1002", "The email is wrong");
            }
            AccountApi.sendCodeTo(email);
            return reply("1000", "The code was sent to " + email);
        });
    }

    /** A first bind (email "") or a change of the bound email (after the old one is verified). */
    private static StandInServer.Reply bindEmail(StandInServer.Request r) throws Exception {
        return withMember(r, "uid", (m, p) -> {
            boolean bound = "1".equals(m.isAuthEmail);
            if (r.param("email").isEmpty() ? bound : !bound || !m.email.equals(r.param("email")) || !p.oldEmailVerified) {
                return reply("1002", bound ? "Verify the bound email first" : "No email is bound");
            }
            if (!AccountApi.takeCode(r.param("validEmail"), r.param("vcode"))) {
                return reply("1003", "The code is wrong");
            }
            m.email = r.param("validEmail");
            m.isAuthEmail = "1";
            p.oldEmailVerified = false;
            return json(new JSONObject().put("code", "1000").put("message", "The email is bound")
                    .put("result", new JSONObject().put("email", m.email)));
        });
    }

    private static boolean finished(Person p) {
        for (String key : new String[]{"birthday", "area", "profession", "favoriteGames"}) {
            if (p.info.getOrDefault(key, "").isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static StandInServer.Reply info(String code, String message, Person p) throws JSONException {
        JSONObject result = new JSONObject().put("birthdayStr", p.info.getOrDefault("birthday", ""))
                .put("isGetAward", p.infoAwarded).put("isFinished", finished(p));
        for (String key : INFO) {
            if (!key.equals("birthday")) {
                result.put(key, p.info.getOrDefault(key, ""));
            }
        }
        return json(new JSONObject().put("code", code).put("message", message).put("result", result));
    }

    private static StandInServer.Reply updateInfo(StandInServer.Request r) throws Exception {
        return withMember(r, "uid", (m, p) -> {
            if (r.param("favoriteGames").split(",").length > 3) {
                return reply("1002", "Choose at most three games");
            }
            for (String key : INFO) {
                p.info.put(key, r.param(key));
            }
            m.username = r.param("username");
            return info("1000", "Your profile is saved", p);
        });
    }

    /** Page currentPage (from 0) of pageSize messages, newest first; the page served counts as read. */
    private static StandInServer.Reply messages(StandInServer.Request r) throws Exception {
        return withMember(r, "uid", (m, p) -> {
            int page = Integer.parseInt(r.param("currentPage"));
            int size = Integer.parseInt(r.param("pageSize"));
            JSONArray items = new JSONArray();
            for (int i = page * size; i < Math.min(p.messages.size(), (page + 1) * size); i++) {
                items.put(p.messages.get(p.messages.size() - 1 - i));
            }
            p.read = Math.max(p.read, Math.min(p.messages.size(), (page + 1) * size));
            return json(new JSONObject().put("code", "1000").put("message", "ok").put("result", new JSONObject()
                    .put("totalPage", (p.messages.size() + size - 1) / size).put("pageIndex", page).put("result", items)));
        });
    }

    /** The page of the rewards the member of uid was given. */
    private static StandInServer.Reply records(StandInServer.Request r) {
        Person p = PlatformApi.member(r.param("uid")) == null ? null : person(r.param("uid"));
        StringBuilder html = new StringBuilder("<html><body><h1>Records</h1>");
        if (p == null) {
            html.append("<p>Log in to see your records.</p>");
        } else {
            synchronized (p) {
                html.append(p.records.isEmpty() ? "<p>No records yet.</p>" : "<ul>");
                for (String record : p.records) {
                    html.append("<li>").append(record).append("</li>");
                }
                html.append(p.records.isEmpty() ? "" : "</ul>");
            }
        }
        return StandInServer.Reply.html(html.append("</body></html>").toString());
    }

    private static StandInServer.Reply reply(String code, String message) {
        return json(AccountApi.reply(code, message));
    }

    private static StandInServer.Reply json(Object json) {
        return StandInServer.Reply.json(json.toString());
    }
}
