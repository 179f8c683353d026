// Part of the stand-in for the app's backend: the community (CommApi) — circles, posts, comments,
// likes, follows, footprints and messages.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 社区：数据在 seed-community.json 的各集合里（启动时并入状态，已有的集合不覆盖），随调用改变。
 * 时间都是秒。当前会员取自头里的 TOKEN；要登录的接口没有会话时答 1001。
 */
public class CommArea implements Area {

    private static final String P = "xsqFan/V20/community/community/";
    public static final String SEED = System.getProperty("stub.server.commSeed", "stubs/server/seed-community.json");

    @Override
    public void register(StubServer.Routes routes) {
        mergeSeed();
        routes.signedIn(P + "getMemberId", this::memberId);
        routes.on(P + "hotCircleIndex", this::hotCircleIndex);
        routes.on(P + "hotCircle", this::hotCircle);
        routes.on(P + "getTagList", this::tagList);
        routes.on(P + "getHotPostList", this::hotPostList);
        routes.on(P + "getPostList", this::postList);
        routes.on(P + "getCircleDetails", this::circleDetails);
        routes.signedIn(P + "addCircle", this::addCircle);
        routes.signedIn(P + "postCircleInfo", this::addCircleInfo);
        routes.on(P + "getSubCircleList", this::subCircleList);
        routes.on(P + "getCircleList", this::circleList);
        routes.on(P + "getcircleMemberList", this::circleMemberList);
        routes.on(P + "getGyxMemberList", this::clubMemberList);
        routes.on(P + "getActMemberList", this::actMemberList);
        routes.signedIn(P + "addPost", this::addPost);
        routes.on(P + "postDetails", this::postDetails);
        routes.on(P + "postComment", this::postComment);
        routes.signedIn(P + "addComment", this::addComment);
        routes.on(P + "postRelevant", this::postRelevant);
        routes.signedIn(P + "addLikeNum", this::addLike);
        routes.on(P + "getCommInfo", this::commInfo);
        routes.signedIn(P + "postFollow", this::follow);
        routes.on(P + "getFansList", this::fansList);
        routes.on(P + "getFollowList", this::followList);
        routes.on(P + "getFootprintList", this::footprintList);
        routes.signedIn(P + "deleteEssayInfo", this::deleteEssay);
        routes.signedIn(P + "postPlan", this::postPlan);
        routes.signedIn(P + "postAppointment", this::appointment);
        routes.signedIn(P + "isAppointment", this::appointment);
        routes.signedIn(P + "getMyMessageList", this::messageList);
        routes.signedIn(P + "getSysList", this::sysList);
        routes.signedIn(P + "getMyDialogueList", this::dialogueList);
        routes.signedIn(P + "postDialogue", this::postDialogue);
        routes.signedIn(P + "getCommNewsNum", this::newsNum);
        routes.on(P + "searchCircle", this::searchCircle);
    }

    // ---------------------------------------------------------------- seed

    /** 把 seed-community.json 的集合并入状态；{base} 换成替身地址（取自种子里会员头像的前缀）。 */
    private void mergeSeed() {
        File file = new File(SEED);
        if (!file.isFile()) {
            return;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", base());
            JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
            for (String key : seed.keySet()) {
                JsonArray target = state().array(key);
                if (target.size() == 0 && seed.get(key).isJsonArray()) {
                    target.addAll(seed.getAsJsonArray(key));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad " + SEED, e);
        }
    }

    private static String base() throws Exception {
        for (JsonElement e : state().array("members")) {
            String avatar = State.str(e.getAsJsonObject(), "avatar");
            if (avatar != null && avatar.contains("img/")) {
                return avatar.substring(0, avatar.indexOf("img/"));
            }
        }
        return "https://127.0.0.1:" + StubServer.configuredPort() + "/";
    }

    private static State state() {
        return StubServer.state();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String meId(Call call) {
        return State.str(call.member(), "memberId");
    }

    private static String newId(String collection, String field, String prefix) {
        int n = state().array(collection).size() + 1;
        while (state().find(collection, field, prefix + n) != null) {
            n++;
        }
        return prefix + n;
    }

    private static List<JsonObject> all(String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state().array(collection)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private static List<String> strings(JsonObject o, String field) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement s : e.getAsJsonArray()) {
                out.add(s.getAsString());
            }
        }
        return out;
    }

    private static JsonArray stringArray(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) {
            a.add(s);
        }
        return a;
    }

    // ---------------------------------------------------------------- members

    private static JsonObject member(String memberId) {
        return state().find("members", "memberId", memberId);
    }

    private static boolean follows(String who, String whom) {
        if (who == null || whom == null) {
            return false;
        }
        for (JsonObject f : all("commFollows")) {
            if (who.equals(State.str(f, "memberId")) && whom.equals(State.str(f, "thirdId"))) {
                return true;
            }
        }
        return false;
    }

    /** "1" 未关注，"2" 已关注，"3" 互相关注。 */
    private static String followStatus(String viewer, String target) {
        if (!follows(viewer, target)) {
            return "1";
        }
        return follows(target, viewer) ? "3" : "2";
    }

    private static List<String> followIds(String memberId, boolean fans) {
        List<String> out = new ArrayList<>();
        for (JsonObject f : all("commFollows")) {
            if (fans && memberId.equals(State.str(f, "thirdId"))) {
                out.add(State.str(f, "memberId"));
            } else if (!fans && memberId.equals(State.str(f, "memberId"))) {
                out.add(State.str(f, "thirdId"));
            }
        }
        return out;
    }

    /** CommUserModel 的字段。 */
    private static JsonObject user(String memberId, String viewer) {
        JsonObject m = member(memberId);
        JsonObject profile = state().find("commProfiles", "memberId", memberId);
        JsonObject u = new JsonObject();
        u.addProperty("memberId", memberId);
        u.addProperty("nickName", State.str(m, "nickName"));
        u.addProperty("headerImgUrl", State.str(m, "avatar"));
        u.addProperty("gender", State.str(profile, "gender"));
        u.addProperty("areaName", State.str(profile, "areaName"));
        int posts = 0;
        for (JsonObject p : all("commPosts")) {
            if (memberId.equals(State.str(p, "memberId"))) {
                posts++;
            }
        }
        u.addProperty("postNum", posts + "");
        u.addProperty("fansNum", followIds(memberId, true).size() + "");
        u.addProperty("followStatus", followStatus(viewer, memberId));
        return u;
    }

    private static JsonArray users(List<String> ids, String viewer) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            if (member(id) != null) {
                a.add(user(id, viewer));
            }
        }
        return a;
    }

    private String memberId(Call call, JsonObject member) {
        String me = State.str(member, "memberId");
        JsonObject o = new JsonObject();
        o.addProperty("memberId", me);
        return Reply.ok(o);
    }

    private String commInfo(Call call) {
        String id = call.param("memberId", meId(call));
        if (member(id) == null) {
            return Reply.fail("1111", "用户不存在");
        }
        JsonObject u = user(id, meId(call));
        JsonObject profile = state().find("commProfiles", "memberId", id);
        String gold = State.str(profile, "comGold");
        u.addProperty("comGold", gold == null ? "0" : gold);
        u.addProperty("followNum", followIds(id, false).size() + "");
        u.addProperty("circleNum", joinedCircles(id, null).size() + "");
        u.addProperty("newsNum", unread(id) + "");
        return Reply.ok(u);
    }

    private String follow(Call call, JsonObject member) {
        String me = State.str(member, "memberId");
        String third = call.param("thirdId");
        if (member(third) == null || third.equals(me)) {
            return Reply.fail("1111", "不能关注该用户");
        }
        if (!follows(me, third)) {
            JsonObject f = new JsonObject();
            f.addProperty("memberId", me);
            f.addProperty("thirdId", third);
            state().array("commFollows").add(f);
        }
        return Reply.ok("关注成功", null);
    }

    /** type "1" 关注的人，其余为粉丝。 */
    private String fansList(Call call) {
        String id = call.param("memberId", meId(call));
        if (id == null) {
            return Reply.loginExpired();
        }
        boolean fans = !"1".equals(call.param("type"));
        return Reply.page(users(followIds(id, fans), meId(call)), call.intParam("pageNum", 1), call.intParam("rowNum", 20));
    }

    private String followList(Call call) {
        String id = call.param("memberId", meId(call));
        if (id == null) {
            return Reply.loginExpired();
        }
        return Reply.page(users(followIds(id, false), meId(call)), call.intParam("pageNum", 1), call.intParam("rowNum", 12));
    }

    private String clubMemberList(Call call) {
        List<String> ids = new ArrayList<>();
        JsonElement list = state().object("club").get("memberIds");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        }
        return Reply.page(users(ids, meId(call)), call.intParam("pageNum", 1), call.intParam("rowNum", 20));
    }

    /** 对演出有计划或回忆（足迹）的会员。 */
    private String actMemberList(Call call) {
        String actCode = call.param("actCode", "");
        List<String> ids = new ArrayList<>();
        for (JsonObject f : all("commFootprints")) {
            String mid = State.str(f, "memberId");
            if (actCode.equals(State.str(f, "actCode")) && !ids.contains(mid)) {
                ids.add(mid);
            }
        }
        return Reply.page(users(ids, meId(call)), call.intParam("pageNum", 1), call.intParam("rowNum", 20));
    }

    // ---------------------------------------------------------------- circles

    private static JsonObject circle(String circleId) {
        return state().find("commCircles", "circleId", circleId);
    }

    private static List<String> circleMembers(String circleId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject m : all("commCircleMembers")) {
            if (circleId.equals(State.str(m, "circleId"))) {
                ids.add(State.str(m, "memberId"));
            }
        }
        return ids;
    }

    private static List<JsonObject> subCircles(String circleId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all("commCircles")) {
            if (circleId.equals(State.str(c, "pid"))) {
                out.add(c);
            }
        }
        return out;
    }

    private static int postCount(String circleId) {
        int n = 0;
        for (JsonObject p : all("commPosts")) {
            if (circleId.equals(State.str(p, "circleId"))) {
                n++;
            }
        }
        return n;
    }

    /** 会员加入的圈子；top 为 null 时全部，true 只要顶层圈子，false 只要小组。 */
    private static List<JsonObject> joinedCircles(String memberId, Boolean top) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : all("commCircleMembers")) {
            if (!memberId.equals(State.str(m, "memberId"))) {
                continue;
            }
            JsonObject c = circle(State.str(m, "circleId"));
            if (c == null) {
                continue;
            }
            boolean isTop = State.str(c, "pid") == null || State.str(c, "pid").isEmpty();
            if (top == null || top == isTop) {
                out.add(c);
            }
        }
        return out;
    }

    /** CommunityModel（含画廊卡片的 type 0）的字段。 */
    private static JsonObject circleModel(JsonObject c) {
        String id = State.str(c, "circleId");
        JsonObject o = new JsonObject();
        o.addProperty("circleId", id);
        o.addProperty("circleName", State.str(c, "circleName"));
        o.addProperty("circleImgUrl", State.str(c, "circleImgUrl"));
        o.addProperty("imgUrl", State.str(c, "circleImgUrl"));
        o.addProperty("circleDes", State.str(c, "circleDesc"));
        o.addProperty("introduce", State.str(c, "circleDesc"));
        String actCode = State.str(c, "actCode");
        o.addProperty("actNum", (actCode == null || actCode.isEmpty() ? 0 : 1) + "");
        o.addProperty("themeCount", postCount(id) + "");
        o.addProperty("memberNum", circleMembers(id).size() + "");
        o.addProperty("childCount", subCircles(id).size() + "");
        o.addProperty("type", 0);
        return o;
    }

    /** CommActModel 的字段，取自演出。 */
    private static JsonObject actInfo(String actCode) {
        JsonObject act = actCode == null ? null : state().find("acts", "actCode", actCode);
        if (act == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("actCode", actCode);
        o.addProperty("actName", State.str(act, "actName"));
        o.addProperty("actImg", State.str(act, "actImgUrl"));
        o.addProperty("actData", State.str(act, "actTime"));
        o.addProperty("venueName", State.str(act.getAsJsonObject("venue"), "veName"));
        int fans = 0;
        for (JsonObject f : all("commFootprints")) {
            if (actCode.equals(State.str(f, "actCode"))) {
                fans++;
            }
        }
        o.addProperty("fansNum", fans + "");
        int circles = 0;
        for (JsonObject c : all("commCircles")) {
            if (actCode.equals(State.str(c, "actCode"))) {
                circles++;
            }
        }
        o.addProperty("circleNum", circles + "");
        o.addProperty("appointment", "0");
        o.addProperty("plan", "0");
        o.addProperty("isBuyTicket", "0");
        o.addProperty("apId", 0);
        return o;
    }

    /** CommunityDetailsModel 的字段。 */
    private static JsonObject details(JsonObject c, String viewer) {
        String id = State.str(c, "circleId");
        JsonObject o = circleModel(c);
        o.addProperty("circleDesc", State.str(c, "circleDesc"));
        o.addProperty("msg", State.str(c, "msg"));
        o.addProperty("postNum", postCount(id) + "");
        List<JsonObject> subs = subCircles(id);
        o.addProperty("subCircleNum", subs.size());
        List<String> members = circleMembers(id);
        o.addProperty("isFollow", viewer != null && members.contains(viewer) ? "1" : "0");
        JsonObject act = actInfo(State.str(c, "actCode"));
        o.addProperty("type", act == null ? "0" : State.str(c, "type"));
        if (act != null) {
            o.add("actInfo", act);
        }
        JsonObject memberInfo = new JsonObject();
        memberInfo.addProperty("memberNum", members.size());
        memberInfo.add("list", users(members.subList(0, Math.min(members.size(), 6)), viewer));
        o.add("memberInfo", memberInfo);
        JsonObject subInfo = new JsonObject();
        subInfo.addProperty("subCircleNum", subs.size());
        JsonArray subArray = new JsonArray();
        for (JsonObject s : subs) {
            subArray.add(circleModel(s));
        }
        subInfo.add("subCircleInfo", subArray);
        o.add("subCircleInfo", subInfo);
        return o;
    }

    private static List<JsonObject> topCircles() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all("commCircles")) {
            String pid = State.str(c, "pid");
            if (pid == null || pid.isEmpty()) {
                out.add(c);
            }
        }
        return out;
    }

    private String hotCircleIndex(Call call) {
        JsonArray a = new JsonArray();
        for (JsonObject c : topCircles()) {
            if ("1".equals(State.str(c, "hot"))) {
                a.add(circleModel(c));
            }
        }
        return Reply.page(a, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    /** 顶层圈子；tagStr（逗号分隔）非空时只要带其中任一标签的。 */
    private String hotCircle(Call call) {
        String tagStr = call.param("tagStr", "");
        List<String> tags = new ArrayList<>();
        for (String t : tagStr.split(",")) {
            if (!t.trim().isEmpty()) {
                tags.add(t.trim());
            }
        }
        String me = meId(call);
        JsonArray a = new JsonArray();
        for (JsonObject c : topCircles()) {
            boolean hit = tags.isEmpty();
            for (String t : strings(c, "tags")) {
                hit |= tags.contains(t);
            }
            if (hit) {
                a.add(details(c, me));
            }
        }
        return Reply.page(a, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    private String tagList(Call call) {
        JsonArray a = new JsonArray();
        for (JsonObject t : all("commTags")) {
            JsonObject copy = t.deepCopy();
            for (JsonElement s : copy.getAsJsonArray("tagSub")) {
                s.getAsJsonObject().addProperty("isSelect", false);
            }
            a.add(copy);
        }
        return Reply.ok(a);
    }

    private String circleDetails(Call call) {
        JsonObject c = circle(call.param("circleId"));
        if (c == null) {
            return Reply.fail("1111", "圈子不存在");
        }
        return Reply.ok(details(c, meId(call)));
    }

    private String addCircle(Call call, JsonObject member) {
        String me = State.str(member, "memberId");
        String id = call.param("circleId");
        if (circle(id) == null) {
            return Reply.fail("1111", "圈子不存在");
        }
        if (!circleMembers(id).contains(me)) {
            JsonObject m = new JsonObject();
            m.addProperty("circleId", id);
            m.addProperty("memberId", me);
            state().array("commCircleMembers").add(m);
        }
        return Reply.ok("加入成功", null);
    }

    /** 在圈子下建小组，建的人随即加入。 */
    private String addCircleInfo(Call call, JsonObject member) {
        String me = State.str(member, "memberId");
        String pid = call.param("circleId");
        String name = call.param("circleName", "");
        if (circle(pid) == null || name.trim().isEmpty()) {
            return Reply.fail("1111", "参数错误");
        }
        JsonObject c = new JsonObject();
        String id = newId("commCircles", "circleId", pid);
        c.addProperty("circleId", id);
        c.addProperty("pid", pid);
        c.addProperty("circleName", name);
        c.addProperty("circleImgUrl", State.str(circle(pid), "circleImgUrl"));
        c.addProperty("circleDesc", call.param("circleDesc", ""));
        c.addProperty("msg", "");
        c.addProperty("type", "0");
        c.addProperty("actCode", "");
        c.add("tags", new JsonArray());
        c.addProperty("hot", "0");
        state().array("commCircles").add(c);
        JsonObject m = new JsonObject();
        m.addProperty("circleId", id);
        m.addProperty("memberId", me);
        state().array("commCircleMembers").add(m);
        return Reply.ok("创建成功", null);
    }

    private String subCircleList(Call call) {
        List<JsonObject> subs = subCircles(call.param("circleId", ""));
        JsonArray a = new JsonArray();
        for (JsonObject s : subs) {
            a.add(circleModel(s));
        }
        JsonArray page = State.page(a, call.intParam("pageNum", 1), call.intParam("rowNum", 20));
        if (page.size() == 0) {
            return Reply.noMore();
        }
        JsonObject o = new JsonObject();
        o.addProperty("subCircleNum", subs.size());
        o.add("subCircleList", page);
        return Reply.ok(o);
    }

    /** circleType "1" 加入的顶层圈子，其余为加入的小组。 */
    private String circleList(Call call) {
        String id = call.param("memberId", meId(call));
        if (id == null) {
            return Reply.loginExpired();
        }
        List<JsonObject> circles = joinedCircles(id, "1".equals(call.param("circleType")));
        JsonArray a = new JsonArray();
        for (JsonObject c : circles) {
            a.add(circleModel(c));
        }
        JsonArray page = State.page(a, call.intParam("pageNum", 1), call.intParam("rowNum", 20));
        if (page.size() == 0) {
            return Reply.noMore();
        }
        JsonObject o = new JsonObject();
        o.addProperty("subCircleNum", circles.size());
        o.add("subCircleList", page);
        return Reply.ok(o);
    }

    private String circleMemberList(Call call) {
        return Reply.page(users(circleMembers(call.param("circleId", "")), meId(call)),
                call.intParam("pageNum", 1), call.intParam("rowNum", 20));
    }

    /** 圈子名含关键字的圈子（circleList），和演出名含关键字的演出圈子（actList）。 */
    private String searchCircle(Call call) {
        String key = call.param("key", "").toLowerCase(Locale.ROOT);
        JsonArray a = new JsonArray();
        JsonArray acts = new JsonArray();
        for (JsonObject c : all("commCircles")) {
            String name = State.str(c, "circleName");
            JsonObject act = actInfo(State.str(c, "actCode"));
            if (!key.isEmpty() && name != null && name.toLowerCase(Locale.ROOT).contains(key)) {
                a.add(searchItem(c));
            }
            if (!key.isEmpty() && act != null && State.str(act, "actName").toLowerCase(Locale.ROOT).contains(key)) {
                acts.add(searchItem(c));
            }
        }
        int pageNum = call.intParam("pageNum", 1);
        int rowNum = call.intParam("rowNum", 20);
        JsonArray page = State.page(a, pageNum, rowNum);
        JsonArray actPage = State.page(acts, pageNum, rowNum);
        if (page.size() == 0 && actPage.size() == 0) {
            return Reply.noMore();
        }
        JsonObject o = new JsonObject();
        o.add("circleList", page);
        o.add("actList", actPage);
        return Reply.ok(o);
    }

    /** CommSearchCircleInfo 的字段。 */
    private static JsonObject searchItem(JsonObject c) {
        String id = State.str(c, "circleId");
        JsonObject o = new JsonObject();
        o.addProperty("circleName", State.str(c, "circleName"));
        o.addProperty("circleId", State.num(c, "circleId", 0));
        o.addProperty("circleImgUrl", State.str(c, "circleImgUrl"));
        o.addProperty("subCircleNum", subCircles(id).size());
        o.addProperty("postNum", postCount(id));
        String actCode = State.str(c, "actCode");
        o.addProperty("actNum", actCode == null || actCode.isEmpty() ? 0 : 1);
        o.addProperty("msgType", 1);
        return o;
    }

    // ---------------------------------------------------------------- posts

    private static List<JsonObject> comments(String postId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all("commComments")) {
            if (postId.equals(State.str(c, "postId"))) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject c) -> State.num(c, "time", 0)).reversed());
        return out;
    }

    private static JsonObject commentModel(JsonObject c) {
        JsonObject m = member(State.str(c, "memberId"));
        JsonObject o = new JsonObject();
        o.addProperty("memberId", State.str(c, "memberId"));
        o.addProperty("nickName", State.str(m, "nickName"));
        o.addProperty("headerImgUrl", State.str(m, "avatar"));
        o.addProperty("content", State.str(c, "content"));
        return o;
    }

    /** PostModel 的字段。 */
    private static JsonObject postModel(JsonObject p) {
        JsonObject m = member(State.str(p, "memberId"));
        JsonObject o = new JsonObject();
        o.addProperty("postId", State.str(p, "postId"));
        o.addProperty("postDate", State.num(p, "postDate", 0));
        o.add("imgList", stringArray(strings(p, "imgList")));
        o.addProperty("title", State.str(p, "title"));
        o.addProperty("msg", State.str(p, "msg"));
        o.addProperty("likeNum", State.num(p, "likeNum", 0));
        o.addProperty("comNum", comments(State.str(p, "postId")).size() + "");
        o.addProperty("headerImgUrl", State.str(m, "avatar"));
        o.addProperty("nickName", State.str(m, "nickName"));
        o.addProperty("memberId", State.str(p, "memberId"));
        return o;
    }

    /** CommunityPostModel：帖子、前两条评论和所在圈子。 */
    private static JsonObject listPost(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("post", postModel(p));
        List<JsonObject> cs = comments(State.str(p, "postId"));
        JsonObject comList = new JsonObject();
        comList.addProperty("comNum", cs.size());
        JsonArray list = new JsonArray();
        for (int i = 0; i < cs.size() && i < 2; i++) {
            list.add(commentModel(cs.get(i)));
        }
        comList.add("list", list);
        o.add("comList", comList);
        JsonObject c = circle(State.str(p, "circleId"));
        if (c != null) {
            o.add("circlrInfo", circleModel(c));
        }
        return o;
    }

    private static List<JsonObject> postsNewestFirst() {
        List<JsonObject> posts = all("commPosts");
        posts.sort(Comparator.comparingLong((JsonObject p) -> State.num(p, "postDate", 0)).reversed());
        return posts;
    }

    /** 热门帖子：按点赞数，其次按时间。 */
    private String hotPostList(Call call) {
        List<JsonObject> posts = postsNewestFirst();
        posts.sort(Comparator.comparingLong((JsonObject p) -> State.num(p, "likeNum", 0)).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject p : posts) {
            a.add(listPost(p));
        }
        return Reply.page(a, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    private String postList(Call call) {
        String circleId = call.param("circleId", "");
        JsonArray a = new JsonArray();
        for (JsonObject p : postsNewestFirst()) {
            if (circleId.equals(State.str(p, "circleId"))) {
                a.add(listPost(p));
            }
        }
        return Reply.page(a, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    private String addPost(Call call, JsonObject member) {
        String me = State.str(member, "memberId");
        String circleId = call.param("circleId");
        String title = call.param("title", "");
        String content = call.param("content", "");
        if (circle(circleId) == null || title.isEmpty() || content.isEmpty()) {
            return Reply.fail("1111", "参数错误");
        }
        JsonObject p = new JsonObject();
        p.addProperty("postId", newId("commPosts", "postId", "P"));
        p.addProperty("circleId", circleId);
        p.addProperty("memberId", me);
        p.addProperty("title", title);
        p.addProperty("msg", content);
        List<String> pics = new ArrayList<>();
        for (String s : call.param("picList", "").split(",")) {
            if (!s.trim().isEmpty()) {
                pics.add(s.trim());
            }
        }
        p.add("imgList", stringArray(pics));
        p.addProperty("postDate", now());
        p.addProperty("likeNum", 0);
        state().array("commPosts").add(p);
        return Reply.ok("发布成功", null);
    }

    private String postDetails(Call call) {
        JsonObject p = state().find("commPosts", "postId", call.param("postId"));
        if (p == null) {
            return Reply.fail("1111", "帖子不存在");
        }
        JsonObject post = postModel(p);
        JsonObject o = new JsonObject();
        o.addProperty("postId", State.str(post, "postId"));
        o.addProperty("postDate", State.num(post, "postDate", 0));
        o.add("picList", post.get("imgList"));
        o.addProperty("title", State.str(post, "title"));
        o.addProperty("content", State.str(post, "msg"));
        o.addProperty("likeNum", State.num(post, "likeNum", 0));
        o.addProperty("comNum", State.str(post, "comNum"));
        o.addProperty("headerImgUrl", State.str(post, "headerImgUrl"));
        o.addProperty("nickName", State.str(post, "nickName"));
        o.addProperty("memberId", State.str(post, "memberId"));
        JsonObject c = circle(State.str(p, "circleId"));
        if (c != null) {
            o.add("circleInfo", circleModel(c));
        }
        return Reply.ok(o);
    }

    private String postComment(Call call) {
        List<JsonObject> cs = comments(call.param("postId", ""));
        JsonArray a = new JsonArray();
        for (JsonObject c : cs) {
            a.add(commentModel(c));
        }
        JsonArray page = State.page(a, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
        if (page.size() == 0 && call.intParam("pageNum", 1) > 1) {
            return Reply.noMore();
        }
        JsonObject o = new JsonObject();
        o.addProperty("comNum", cs.size());
        o.add("list", page);
        return Reply.ok(o);
    }

    private String addComment(Call call, JsonObject member) {
        String me = State.str(member, "memberId");
        String postId = call.param("postId");
        String content = call.param("content", "");
        if (state().find("commPosts", "postId", postId) == null || content.trim().isEmpty()) {
            return Reply.fail("1111", "参数错误");
        }
        JsonObject c = new JsonObject();
        c.addProperty("postId", postId);
        c.addProperty("memberId", me);
        c.addProperty("content", content);
        c.addProperty("time", now());
        state().array("commComments").add(c);
        return Reply.ok("评论成功", null);
    }

    /** 同一圈子的其他帖子。 */
    private String postRelevant(Call call) {
        JsonObject p = state().find("commPosts", "postId", call.param("postId"));
        if (p == null) {
            return Reply.fail("1111", "帖子不存在");
        }
        String circleId = State.str(p, "circleId");
        JsonArray a = new JsonArray();
        for (JsonObject o : postsNewestFirst()) {
            if (circleId.equals(State.str(o, "circleId")) && !State.str(p, "postId").equals(State.str(o, "postId"))) {
                JsonObject r = new JsonObject();
                List<String> imgs = strings(o, "imgList");
                r.addProperty("postImgUrl", imgs.isEmpty() ? State.str(circle(circleId), "circleImgUrl") : imgs.get(0));
                r.addProperty("title", State.str(o, "title"));
                r.addProperty("postId", State.str(o, "postId"));
                a.add(r);
            }
        }
        return Reply.page(a, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    private String addLike(Call call, JsonObject member) {
        JsonObject p = state().find("commPosts", "postId", call.param("postId"));
        if (p == null) {
            return Reply.fail("1111", "帖子不存在");
        }
        p.addProperty("likeNum", State.num(p, "likeNum", 0) + 1);
        return Reply.ok("点赞成功", null);
    }

    // ---------------------------------------------------------------- footprints

    private static long day(String yyyyMMdd) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        try {
            return f.parse(yyyyMMdd.trim()).getTime() / 1000;
        } catch (ParseException e) {
            return now();
        }
    }

    /** FootmarkModel 的字段。 */
    private static JsonObject footmark(String footType, long time, JsonObject actInfo, JsonObject plan, JsonObject post) {
        JsonObject o = new JsonObject();
        o.addProperty("footType", footType);
        o.addProperty("dateTime", time);
        o.addProperty("footprintType", time > now() ? "1" : "2");
        if (actInfo != null) {
            o.add("actInfo", actInfo);
        }
        if (plan != null) {
            o.add("plan", plan);
        }
        if (post != null) {
            o.add("post", post);
        }
        return o;
    }

    private static List<JsonObject> footmarks(String memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : all("commFootprints")) {
            if (!memberId.equals(State.str(f, "memberId"))) {
                continue;
            }
            String type = State.str(f, "footType");
            long time = State.num(f, "dateTime", 0);
            // 随记（5）和计划/回忆（3）都由足迹行的 plan 画出；随记没有演出。
            JsonObject plan = new JsonObject();
            plan.addProperty("essId", State.str(f, "essId"));
            plan.addProperty("message", State.str(f, "message"));
            plan.addProperty("title", State.str(f, "title"));
            plan.add("picList", stringArray(strings(f, "picList")));
            out.add(footmark(type, time, "5".equals(type) ? null : actInfo(State.str(f, "actCode")), plan, null));
        }
        for (JsonObject p : all("commPosts")) {
            if (memberId.equals(State.str(p, "memberId"))) {
                JsonObject post = new JsonObject();
                post.addProperty("essId", State.str(p, "postId"));
                post.addProperty("title", State.str(p, "title"));
                post.addProperty("message", State.str(p, "msg"));
                post.addProperty("postData", State.num(p, "postDate", 0));
                post.addProperty("comNum", comments(State.str(p, "postId")).size() + "");
                post.add("picList", stringArray(strings(p, "imgList")));
                out.add(footmark("4", State.num(p, "postDate", 0), null, null, post));
            }
        }
        out.sort(Comparator.comparingLong((JsonObject f) -> State.num(f, "dateTime", 0)).reversed());
        return out;
    }

    /** footType "1" 全部；footprintType 1 只要将来的，2 只要过去的，3 两者（各取第 pageNum 页）。 */
    private String footprintList(Call call) {
        String id = call.param("memberId", meId(call));
        if (id == null) {
            return Reply.loginExpired();
        }
        String footType = call.param("footType", "1");
        int which = call.intParam("footprintType", 3);
        List<JsonObject> future = new ArrayList<>();
        List<JsonObject> past = new ArrayList<>();
        for (JsonObject f : footmarks(id)) {
            if (!"1".equals(footType) && !footType.equals(State.str(f, "footType"))) {
                continue;
            }
            ("1".equals(State.str(f, "footprintType")) ? future : past).add(f);
        }
        int page = call.intParam("pageNum", 1);
        int rows = call.intParam("rowNum", 10);
        JsonObject o = new JsonObject();
        if (which == 1 || which == 3) {
            o.add("futureList", State.page(toArray(future), page, rows));
        }
        if (which == 2 || which == 3) {
            o.add("pastList", State.page(toArray(past), page, rows));
        }
        return Reply.ok(o);
    }

    private String deleteEssay(Call call, JsonObject member) {
        String me = State.str(member, "memberId");
        String essId = call.param("essId");
        for (String collection : new String[]{"commFootprints", "commPosts"}) {
            JsonObject o = state().find(collection, "commFootprints".equals(collection) ? "essId" : "postId", essId);
            if (o != null && me.equals(State.str(o, "memberId"))) {
                state().array(collection).remove(o);
                return Reply.ok("删除成功", null);
            }
        }
        return Reply.fail("1111", "内容不存在");
    }

    /** type "1" 随记（足迹 5），"2" 演出计划或回忆（足迹 3）。putTime 为 yyyy-MM-dd。 */
    private String postPlan(Call call, JsonObject member) {
        String me = State.str(member, "memberId");
        String type = call.param("type", "1");
        String putTime = call.param("putTime");
        if (putTime == null) {
            return Reply.fail("1111", "时间呢？？？");
        }
        JsonObject f = new JsonObject();
        f.addProperty("essId", newId("commFootprints", "essId", "F"));
        f.addProperty("memberId", me);
        f.addProperty("footType", "2".equals(type) ? "3" : "5");
        f.addProperty("dateTime", day(putTime));
        String actCode = call.param("actCode", "");
        f.addProperty("actCode", actCode);
        f.addProperty("message", call.param("content", ""));
        JsonObject act = actInfo(actCode);
        f.addProperty("title", act == null ? "" : State.str(act, "actName"));
        List<String> pics = new ArrayList<>();
        for (String s : call.param("picList", "").split(",")) {
            if (!s.trim().isEmpty()) {
                pics.add(s.trim());
            }
        }
        f.add("picList", stringArray(pics));
        state().array("commFootprints").add(f);
        return Reply.ok("发布成功", null);
    }

    private String appointment(Call call, JsonObject member) {
        return Reply.ok("操作成功", null);
    }

    // ---------------------------------------------------------------- messages

    private static int unread(String me) {
        int n = 0;
        for (JsonObject d : all("commDialogues")) {
            if (me.equals(State.str(d, "toMid")) && !d.get("read").getAsBoolean()) {
                n++;
            }
        }
        for (JsonObject s : all("commSysMsgs")) {
            if (me.equals(State.str(s, "memberId")) && !s.get("read").getAsBoolean()) {
                n++;
            }
        }
        return n;
    }

    private String newsNum(Call call, JsonObject member) {
        String me = State.str(member, "memberId");
        JsonObject o = new JsonObject();
        o.addProperty("newsNum", unread(me));
        return Reply.ok(o);
    }

    /** 会话列表：系统消息（type 1）、每个对话者一行（type 2/3）、我的帖子收到的评论（type 4）。 */
    private String messageList(Call call, JsonObject member) {
        String me = State.str(member, "memberId");
        List<JsonObject> rows = new ArrayList<>();
        JsonObject meMember = member(me);
        JsonObject lastSys = null;
        int sysUnread = 0;
        for (JsonObject s : all("commSysMsgs")) {
            if (me.equals(State.str(s, "memberId"))) {
                if (lastSys == null || State.num(s, "time", 0) >= State.num(lastSys, "time", 0)) {
                    lastSys = s;
                }
                if (!s.get("read").getAsBoolean()) {
                    sysUnread++;
                }
            }
        }
        if (lastSys != null) {
            rows.add(msgRow(1, me, "", "系统消息", State.str(meMember, "avatar"), State.str(lastSys, "msg"),
                    State.num(lastSys, "time", 0), sysUnread));
        }
        List<String> others = new ArrayList<>();
        for (JsonObject d : all("commDialogues")) {
            String other = me.equals(State.str(d, "fromMid")) ? State.str(d, "toMid")
                    : me.equals(State.str(d, "toMid")) ? State.str(d, "fromMid") : null;
            if (other != null && !others.contains(other)) {
                others.add(other);
            }
        }
        for (String other : others) {
            JsonObject last = null;
            int n = 0;
            for (JsonObject d : dialogue(me, other)) {
                last = last == null ? d : last;
                if (me.equals(State.str(d, "toMid")) && !d.get("read").getAsBoolean()) {
                    n++;
                }
            }
            JsonObject m = member(other);
            String text = State.num(last, "mType", 0) == 1 ? "[图片]" : State.str(last, "message");
            rows.add(msgRow((int) State.num(last, "type", 2), other, other, State.str(m, "nickName"),
                    State.str(m, "avatar"), text, State.num(last, "dateTime", 0), n));
        }
        for (JsonObject p : all("commPosts")) {
            if (!me.equals(State.str(p, "memberId"))) {
                continue;
            }
            for (JsonObject c : comments(State.str(p, "postId"))) {
                if (!me.equals(State.str(c, "memberId"))) {
                    JsonObject m = member(State.str(c, "memberId"));
                    rows.add(msgRow(4, State.str(p, "postId"), State.str(c, "memberId"), State.str(m, "nickName"),
                            State.str(m, "avatar"), State.str(c, "content"), State.num(c, "time", 0), 0));
                }
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> State.num(r, "time", 0)).reversed());
        return Reply.page(toArray(rows), call.intParam("pageNum", 1), call.intParam("rowNum", 20));
    }

    private static JsonObject msgRow(int type, String postId, String toMid, String nickName, String head, String msg,
                                     long time, int newnum) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("postId", postId);
        o.addProperty("toMid", toMid);
        o.addProperty("nickName", nickName);
        o.addProperty("headerImgUrl", head);
        o.addProperty("msg", msg);
        o.addProperty("time", time + "");
        o.addProperty("newnum", newnum);
        return o;
    }

    /** 系统消息，新的在前；读过即标为已读。 */
    private String sysList(Call call, JsonObject member) {
        String me = State.str(member, "memberId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : all("commSysMsgs")) {
            if (me.equals(State.str(s, "memberId"))) {
                s.addProperty("read", true);
                rows.add(msgRow(1, me, "", "系统消息", State.str(member(me), "avatar"), State.str(s, "msg"),
                        State.num(s, "time", 0), 0));
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> State.num(r, "time", 0)).reversed());
        return Reply.page(toArray(rows), call.intParam("pageNum", 1), call.intParam("rowNum", 20));
    }

    /** 两人之间的消息，新的在前（时间只到秒：同一秒里的按发出的先后，后发的在前）。 */
    private static List<JsonObject> dialogue(String me, String other) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : all("commDialogues")) {
            String from = State.str(d, "fromMid");
            String to = State.str(d, "toMid");
            if ((me.equals(from) && other.equals(to)) || (me.equals(to) && other.equals(from))) {
                out.add(0, d);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject d) -> State.num(d, "dateTime", 0)).reversed());
        return out;
    }

    /** DatingMessageMessageListItemModel 的字段。 */
    private static JsonObject talkItem(JsonObject d, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("type", State.num(d, "mType", 0));
        o.addProperty("fromMe", me.equals(State.str(d, "fromMid")) ? 1 : 0);
        o.addProperty("headerImgUrl", State.str(member(State.str(d, "fromMid")), "avatar"));
        o.addProperty("message", State.str(d, "message"));
        o.addProperty("dateTime", State.num(d, "dateTime", 0) + "");
        o.addProperty("isNetFinish", false);
        o.addProperty("localId", 0);
        return o;
    }

    /** memberId 是对话者；取到的消息标为已读。 */
    private String dialogueList(Call call, JsonObject member) {
        String me = State.str(member, "memberId");
        String other = call.param("memberId", "");
        List<JsonObject> all = dialogue(me, other);
        JsonArray items = new JsonArray();
        for (JsonObject d : all) {
            items.add(talkItem(d, me));
        }
        JsonArray page = State.page(items, call.intParam("pageNum", 1), call.intParam("rowNum", 20));
        if (page.size() == 0 && call.intParam("pageNum", 1) > 1) {
            return Reply.noMore();
        }
        for (JsonObject d : all) {
            if (me.equals(State.str(d, "toMid"))) {
                d.addProperty("read", true);
            }
        }
        JsonObject o = new JsonObject();
        JsonObject act = actInfo(call.param("actCode"));
        if (act != null) {
            o.add("actInfo", act);
        }
        o.add("messageList", page);
        return Reply.ok(o);
    }

    private String postDialogue(Call call, JsonObject member) {
        String me = State.str(member, "memberId");
        String to = call.param("toMid");
        String msg = call.param("msg", "");
        if (member(to) == null || msg.isEmpty()) {
            return Reply.fail("1111", "参数错误");
        }
        JsonObject d = new JsonObject();
        d.addProperty("dialogId", newId("commDialogues", "dialogId", "D"));
        d.addProperty("type", call.intParam("type", 2));
        d.addProperty("fromMid", me);
        d.addProperty("toMid", to);
        d.addProperty("mType", call.intParam("mType", 0));
        d.addProperty("message", msg);
        d.addProperty("dateTime", now());
        d.addProperty("read", false);
        state().array("commDialogues").add(d);
        return Reply.ok(talkItem(d, me));
    }
}
