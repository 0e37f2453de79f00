/*
 * Stand-in for the platform's community and customer service servers (prefix platform/), which
 * can't be had here. From data files in stubs/data/community: the banners, the news, notices and
 * strategies (paged from 1, each with its page) and the videos (paged from 0) of a game, and the
 * game's servers; its files (pictures, the placeholder video stream, the forum page) under
 * cdn/community/. In memory: the roles each account has on a server (the game's records: those of
 * the pay server's orders and the ads server's uploads, see SdkApi, or added by addRole), each
 * account's questions with their reply threads (the staff's replies and closing are played by
 * reply and close).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

public class CommunityApi {
    static final Path DATA = Paths.get("stubs", "data", "community");
    static final String PREFIX = "platform/";
    private static final List<String> TYPES = Arrays.asList("101", "102", "103", "104", "107", "108");

    /** A question to customer service and its thread of replies. */
    public static class Question {
        public final int id;
        public final String uid, type, title, content, img, serverCode, roleId, createTime;
        public volatile String lastModifiedTime;
        public volatile int replyStatus;
        public volatile boolean hasNew;
        public final List<JSONObject> replies = new CopyOnWriteArrayList<>();

        Question(int id, StandInServer.Request r) {
            this.id = id;
            uid = r.param("uid");
            type = r.param("questionType");
            title = r.param("title");
            content = r.param("content");
            img = r.param("filePath");
            serverCode = r.param("serverCode");
            roleId = r.param("roleId");
            createTime = now();
            lastModifiedTime = createTime;
        }
    }

    /** Each account's roles, by server: {roleid, name}. */
    private static final Map<String, Map<String, List<String[]>>> roles = new ConcurrentHashMap<>();
    private static final Map<Integer, Question> questions = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(1);

    static void install(StandInServer s) {
        try (Stream<Path> files = Files.walk(DATA.resolve("files"))) {
            files.filter(Files::isRegularFile).forEach(file -> {
                String name = file.getFileName().toString();
                String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "video/mp4";
                s.route("cdn/community/" + name, r -> new StandInServer.Reply(200, type, Files.readAllBytes(file)));
            });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.route(PREFIX + "uppic_getPic.shtml", r -> reply(ok().put("result", array(data("banners.json"), r.param("gameCode")))));
        s.route(PREFIX + "gameinfo_getNewsPage.shtml", CommunityApi::news);
        s.route(PREFIX + "web/news.shtml", CommunityApi::newsPage);
        s.route(PREFIX + "media_listMedia.shtml", r -> reply(page(array(data("videos.json").optJSONObject(r.param("gameCode")), r.param("type")), r, 0)));
        s.route(PREFIX + "game/gameServerRole_findGameServerRole.shtml", CommunityApi::roles);
        s.route(PREFIX + "cs_create.shtml", CommunityApi::create);
        s.route(PREFIX + "cs_getList.shtml", CommunityApi::list);
        s.route(PREFIX + "cs_getDetailById.shtml", CommunityApi::detail);
        s.route(PREFIX + "csreply_create.shtml", CommunityApi::replyOfPlayer);
        s.route(PREFIX + "cs_delete.shtml", r -> {
            Question q = own(r);
            if (q == null || !signed(r, "sign")) {
                return fail("1007", "No such question");
            }
            questions.remove(q.id);
            return reply(ok().put("message", "Deleted"));
        });
        s.route(PREFIX + "cs_checkReplyCount.shtml", r -> {
            if (!signed(r, "sign")) {
                return fail("1001", "Please log in again");
            }
            return reply(ok().put("count", questionsOf(r.param("uid")).stream().filter(q -> q.hasNew).count()));
        });
    }

    /** The game has a role (roleid, name) of the account uid on the server; a role already known stays as it is. */
    public static synchronized void addRole(String uid, String serverCode, String roleId, String name) {
        List<String[]> list = roles.computeIfAbsent(uid, u -> new ConcurrentHashMap<>())
                .computeIfAbsent(serverCode, c -> new CopyOnWriteArrayList<>());
        if (list.stream().noneMatch(role -> role[0].equals(roleId))) {
            list.add(new String[]{roleId, name});
        }
    }

    /** The account's questions, newest first. */
    public static List<Question> questionsOf(String uid) {
        List<Question> list = new ArrayList<>();
        for (Question q : questions.values()) {
            if (q.uid.equals(uid)) {
                list.add(q);
            }
        }
        list.sort((a, b) -> b.id - a.id);
        return list;
    }

    /** The staff member answers the question; the player has a reply not yet read. */
    public static void reply(int id, String staff, String text, String img) throws Exception {
        Question q = questions.get(id);
        q.replies.add(new JSONObject().put("replyRole", "cs").put("content", text).put("replyTime", now())
                .put("img", img).put("csNickname", staff).put("csIcon", ""));
        q.lastModifiedTime = now();
        q.hasNew = true;
    }

    /** The staff closes the question: no more replies to it. */
    public static void close(int id) {
        questions.get(id).replyStatus = 9;
    }

    private static StandInServer.Reply news(StandInServer.Request r) throws Exception {
        JSONArray all = array(data("news.json"), r.param("gameCode"));
        JSONArray items = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (item.getString("newsType").equals(r.param("newsType"))) {
                items.put(new JSONObject().put("title", item.getString("title")).put("time", item.getString("time"))
                        .put("url", StandInServer.ROOT + PREFIX + "web/news.shtml?gameCode=" + r.param("gameCode") + "&id=" + i));
            }
        }
        return reply(page(items, r, 1));
    }

    private static StandInServer.Reply newsPage(StandInServer.Request r) throws Exception {
        JSONObject item = data("news.json").getJSONArray(r.param("gameCode")).getJSONObject(Integer.parseInt(r.param("id")));
        return StandInServer.Reply.html("<html><body><h1>" + item.getString("title") + "</h1><p>" + item.getString("time")
                + "</p><p>" + item.getString("content") + "</p></body></html>");
    }

    private static StandInServer.Reply roles(StandInServer.Request r) throws Exception {
        JSONObject servers = data("servers.json").optJSONObject(r.param("gameCode"));
        if (!signed(r, "sign") || !r.param("sign").equals(r.param("accessToken"))) {
            return fail("1001", "Please log in again");
        }
        if (servers == null || !servers.has(r.param("serverCode"))) {
            return fail("1002", "Unknown server");
        }
        List<String[]> list = roles.getOrDefault(r.param("userid"), new ConcurrentHashMap<>()).get(r.param("serverCode"));
        if (list == null) {
            return fail("1003", "You have no role on this server");
        }
        JSONArray array = new JSONArray();
        for (String[] role : list) {
            array.put(new JSONObject().put("roleid", role[0]).put("name", role[1]));
        }
        return reply(ok().put("serverName", servers.getString(r.param("serverCode"))).put("list", array));
    }

    private static StandInServer.Reply create(StandInServer.Request r) throws Exception {
        if (!signed(r, "sign")) {
            return fail("1001", "Please log in again");
        }
        if (!TYPES.contains(r.param("questionType"))) {
            return fail("1005", "Choose the type of your question");
        }
        if (r.param("content").trim().isEmpty()) {
            return fail("1006", "Describe your question");
        }
        Question q = new Question(nextId.getAndIncrement(), r);
        questions.put(q.id, q);
        return reply(ok().put("message", "Your question was sent"));
    }

    private static StandInServer.Reply list(StandInServer.Request r) throws Exception {
        if (!signed(r, "sign")) {
            return fail("1001", "Please log in again");
        }
        JSONArray items = new JSONArray();
        for (Question q : questionsOf(r.param("uid"))) {
            items.put(new JSONObject().put("id", q.id).put("questionsTitle", q.title).put("content", q.content)
                    .put("img", q.img).put("createTime", q.createTime).put("lastModifiedTime", q.lastModifiedTime)
                    .put("replyStatus", q.replyStatus).put("hasNew", q.hasNew ? 1 : 0));
        }
        return reply(page(items, r, 1).put("code", "1000"));
    }

    /** The replies to the player's question (the question itself is not among them); it is read. */
    private static StandInServer.Reply detail(StandInServer.Request r) throws Exception {
        Question q = own(r);
        if (q == null) {
            return fail("1007", "No such question");
        }
        q.hasNew = false;
        return reply(ok().put("result", new JSONArray(q.replies)));
    }

    private static StandInServer.Reply replyOfPlayer(StandInServer.Request r) throws Exception {
        Question q = own(r);
        if (q == null || !signed(r, "sign")) {
            return fail("1007", "No such question");
        }
        if (q.replyStatus == 9) {
            return fail("1008", "This question is closed");
        }
        if (r.param("replyContent").trim().isEmpty()) {
            return fail("1006", "Describe your question");
        }
        q.replies.add(new JSONObject().put("replyRole", "player").put("content", r.param("replyContent"))
                .put("replyTime", now()).put("img", r.param("filePath")));
        q.lastModifiedTime = now();
        return reply(ok());
    }

    /** The question tgppid, when it is one of the account uid's. */
    private static Question own(StandInServer.Request r) {
        Question q = r.param("tgppid").matches("[0-9]+") ? questions.get(Integer.parseInt(r.param("tgppid"))) : null;
        return q != null && q.uid.equals(r.param("uid")) ? q : null;
    }

    /** The request comes from a member of the platform with the sign it was given. */
    private static boolean signed(StandInServer.Request r, String signKey) {
        String uid = r.params.containsKey("userid") ? r.param("userid") : r.param("uid");
        PlatformApi.Member m = PlatformApi.member(uid);
        return m != null && m.sign.equals(r.param(signKey));
    }

    /** The page of the items that r asks for (currentPage, counted from first; pageSize). */
    private static JSONObject page(JSONArray items, StandInServer.Request r, int first) throws Exception {
        int page = Integer.parseInt(r.param("currentPage"));
        int size = Integer.parseInt(r.param("pageSize"));
        JSONArray result = new JSONArray();
        for (int i = (page - first) * size; i >= 0 && i < items.length() && i < (page - first + 1) * size; i++) {
            result.put(items.get(i));
        }
        return new JSONObject().put("totalPage", (items.length() + size - 1) / size).put("pageIndex", page).put("result", result);
    }

    private static JSONArray array(JSONObject object, String key) {
        JSONArray array = object == null ? null : object.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    private static JSONObject data(String file) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", "1000");
    }

    private static StandInServer.Reply fail(String code, String message) throws Exception {
        return reply(new JSONObject().put("code", code).put("message", message));
    }

    private static StandInServer.Reply reply(JSONObject json) {
        return StandInServer.Reply.json(json.toString());
    }
}
