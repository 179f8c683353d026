// Part of the stand-in for the app's backend: show lists, search and show data.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/** 演出：列表（分类、关键字、场馆、城市过滤）、快速搜索、单个演出。isCollect 按当前会员的收藏算。 */
public class ActArea implements Area {

    @Override
    public void register(StubServer.Routes routes) {
        routes.on("xsqFan/V20/activity/index/postActList", this::actList);
        routes.on("xsqFan/V20/activity/index/getSearchKey", this::searchKey);
        routes.on("xsqFan/V20/activity/act/getActData", this::actData);
        routes.page("h5/act/", this::particularsPage);
        routes.page("event/exponential.php", this::indexPage);
        routes.page("semWap/ticketsSelect.php", this::ticketsPage);
        routes.page("app/client/bookingInfo.php", this::bookingPage);
    }

    /**
     * 演出列表：按分类、关键字、场馆、城市过滤；srhTime（yyyy-MM-dd）只留那天在演的；
     * sort 为 "0" 时按开演日期，"3" 时按最低价，其余保持原顺序。
     */
    private String actList(Call call) {
        String fromCate = call.param("fromCate", null);
        String key = call.param("key", null);
        String veId = call.param("veId", null);
        String city = call.param("cityCodeNew", null);
        String day = call.param("srhTime", null);
        String sort = call.param("sort", "");
        JsonObject member = call.member();
        java.util.List<JsonObject> acts = new java.util.ArrayList<>();
        for (JsonElement e : StubServer.state().array("acts")) {
            acts.add(e.getAsJsonObject());
        }
        if ("0".equals(sort)) {
            acts.sort(java.util.Comparator.comparing(a -> String.valueOf(State.str(a, "actFrom"))));
        } else if ("3".equals(sort)) {
            acts.sort(java.util.Comparator.comparingLong(a -> State.num(a, "lowPrice", 0)));
        }
        JsonArray hits = new JsonArray();
        for (JsonObject act : acts) {
            if (day != null && !onStage(act, day)) {
                continue;
            }
            if (fromCate != null && !fromCate.equals(State.str(act, "actType"))) {
                continue;
            }
            if (key != null && !matches(act, key)) {
                continue;
            }
            if (veId != null && !veId.equals(State.str(act.getAsJsonObject("venue"), "veId"))) {
                continue;
            }
            if (city != null && !city.equals(State.str(act, "cityCode"))) {
                continue;
            }
            hits.add(view(act, member));
        }
        // 按关键字搜的页面（求票、卖票的搜索）只在 200 时换掉上一个关键字的结果；其余列表的空第一页答 201
        return key != null ? Reply.pageOrEmpty(hits, call.intParam("pageNum", 1), call.intParam("rowNum", 10))
                : Reply.page(hits, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    /** 演出名或场馆名含关键字的前 rowNum 条。 */
    private String searchKey(Call call) {
        String key = call.param("key", "");
        int rows = call.intParam("rowNum", 10);
        JsonObject member = call.member();
        JsonArray hits = new JsonArray();
        for (JsonElement e : StubServer.state().array("acts")) {
            if (hits.size() >= rows) {
                break;
            }
            if (!key.isEmpty() && matches(e.getAsJsonObject(), key)) {
                hits.add(view(e.getAsJsonObject(), member));
            }
        }
        return hits.size() == 0 ? Reply.noMore() : Reply.ok(hits);
    }

    private String actData(Call call) {
        JsonObject act = StubServer.state().find("acts", "actCode", call.param("actCode"));
        if (act == null) {
            return Reply.fail("1111", "演出不存在");
        }
        JsonObject data = view(act, call.member());
        data.add("favoriteInfo", favoriteInfo(act));
        return Reply.ok(data);
    }

    /** 想看：人数为演出的收藏数（favoriteCount，随关注增减），头像为收藏了它的会员的。 */
    private static JsonObject favoriteInfo(JsonObject act) {
        JsonArray avatars = new JsonArray();
        com.google.gson.JsonPrimitive code = new com.google.gson.JsonPrimitive(State.str(act, "actCode"));
        for (java.util.Map.Entry<String, JsonElement> e : StubServer.state().object("favorites").entrySet()) {
            JsonObject m = StubServer.state().find("members", "memberId", e.getKey());
            if (m != null && e.getValue().getAsJsonArray().contains(code)) {
                avatars.add(State.str(m, "avatar"));
            }
        }
        JsonObject info = new JsonObject();
        info.add("memList", avatars);
        info.addProperty("total", String.valueOf(State.num(act, "favoriteCount", 0)));
        return info;
    }

    // ---------------------------------------------------------------- 演出的网页（查询串或页名里的演出码；没有该演出时 404）

    private static String page(String title, String... lines) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3>");
        for (String line : lines) {
            sb.append("<p>").append(line).append("</p>");
        }
        return sb.append("</body></html>").toString();
    }

    private static String where(JsonObject act) {
        JsonObject venue = act.getAsJsonObject("venue");
        return State.str(act, "actTime") + " " + State.str(venue, "veName") + "（" + State.str(venue, "veAddress") + "）";
    }

    /** 演出详情页 h5/act/演出码.html：名称、时间场馆、介绍。 */
    private String particularsPage(Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        JsonObject act = StubServer.state().find("acts", "actCode", name.replaceAll("\\.html$", ""));
        return act == null ? null : page(State.str(act, "actName"), where(act), State.str(act, "particulars"));
    }

    /** 热度指数页：指数、想看人数、评分。 */
    private String indexPage(Call call) {
        JsonObject act = StubServer.state().find("acts", "actCode", call.param("actCode"));
        return act == null ? null : page(State.str(act, "actName") + " 热度指数", "指数 " + State.str(act, "xsqIndex"),
                State.str(act, "favoriteCount") + "人想看", "评分 " + State.str(act, "commentLevel"));
    }

    /** 选票页：场次（eventId，没有时为全部场次）在售的票（listings）。 */
    private String ticketsPage(Call call) {
        JsonObject act = StubServer.state().find("acts", "actCode", call.param("actCode"));
        if (act == null) {
            return null;
        }
        String eventId = call.param("eventId", null);
        java.util.List<String> lines = new java.util.ArrayList<>();
        lines.add(where(act));
        for (JsonElement e : StubServer.state().array("listings")) {
            JsonObject l = e.getAsJsonObject();
            if (State.str(act, "actCode").equals(State.str(l, "actCode")) && (eventId == null || eventId.equals(State.str(l, "eventId")))
                    && State.num(l, "ticketLeftQty", 0) > 0) {
                lines.add(State.str(l, "ticketTitle") + " " + State.str(l, "remark") + " ¥" + State.str(l, "dealPrice")
                        + " 余" + State.str(l, "ticketLeftQty") + "张");
            }
        }
        return page(State.str(act, "actName"), lines.toArray(new String[0]));
    }

    /** 预订与购票须知：演出状态、时间场馆、在售票品的配送方式。 */
    private String bookingPage(Call call) {
        JsonObject act = StubServer.state().find("acts", "actCode", call.param("actCode"));
        if (act == null) {
            return null;
        }
        java.util.Set<String> deliveries = new java.util.LinkedHashSet<>();
        for (JsonElement e : StubServer.state().array("listings")) {
            if (State.str(act, "actCode").equals(State.str(e.getAsJsonObject(), "actCode"))) {
                deliveries.add(State.str(e.getAsJsonObject(), "deliveryInfo"));
            }
        }
        return page("预订&购票须知", State.str(act, "actName") + "（" + State.str(act, "actStatusName") + "）",
                where(act), "配送方式：" + (deliveries.isEmpty() ? "暂无在售票品" : String.join("、", deliveries)));
    }

    /** 给 App 的副本：isCollect 为 "1" 当且仅当会员收藏了它；在售卖家数按票源算。 */
    static JsonObject view(JsonObject act, JsonObject member) {
        JsonObject copy = act.deepCopy();
        copy.addProperty("isCollect", isFavorite(member, State.str(act, "actCode")) ? "1" : "0");
        copy.addProperty("sellerCount", String.valueOf(BuyArea.sellerCount(State.str(act, "actCode"))));
        return copy;
    }

    static boolean isFavorite(JsonObject member, String actCode) {
        if (member == null || actCode == null) {
            return false;
        }
        JsonArray favorites = StubServer.state().object("favorites").getAsJsonArray(State.str(member, "memberId"));
        if (favorites == null) {
            return false;
        }
        for (JsonElement e : favorites) {
            if (actCode.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** 开演日到结束日（没有时同开演日）之间含 day；actFrom、actTo 为 yyyy-MM-dd HH:mm:ss，比的是日期部分。 */
    private static boolean onStage(JsonObject act, String day) {
        String from = State.str(act, "actFrom");
        String to = State.str(act, "actTo");
        if (to == null || to.isEmpty()) {
            to = from;
        }
        return from != null && date(from).compareTo(day) <= 0 && date(to).compareTo(day) >= 0;
    }

    private static String date(String dateTime) {
        return dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
    }

    private static boolean matches(JsonObject act, String key) {
        String k = key.toLowerCase(Locale.ROOT);
        String name = State.str(act, "actName");
        String venue = State.str(act.getAsJsonObject("venue"), "veName");
        return (name != null && name.toLowerCase(Locale.ROOT).contains(k))
                || (venue != null && venue.toLowerCase(Locale.ROOT).contains(k));
    }
}
