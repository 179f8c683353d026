// Part of the stand-in for the app's backend: the home tab's calls.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 首页：轮播、导航、推荐、活动、会员俱乐部（加入）、每日、电影、会员信息。
 * 带 cityCode 字段的条目只给头里 CITYCODE 相同的请求；没有 cityCode 的条目各城市都给。
 */
public class HomeArea implements Area {

    /** 俱乐部卡片上显示的会员头像个数。 */
    private static final int CLUBBER_SHOWN = 5;

    @Override
    public void register(StubServer.Routes routes) {
        routes.on("xsqFan/V20/activity/index/getBannerList", this::bannerList);
        routes.on("xsqFan/V20/activity/index/getNavigation", this::navigation);
        routes.on("xsqFan/V20/activity/index/getHomeRecommend", this::homeRecommend);
        routes.on("xsqFan/V20/activity/index/getHomeActivity", this::homeActivity);
        routes.on("xsqFan/V20/activity/index/getDailyHome", this::dailyHome);
        routes.on("xsqFan/V20/grab/getClubData", this::clubData);
        routes.signedIn("xsqFan/V20/grab/joinClubAction", this::joinClub);
        routes.on("xsqFan/V20/film/getIndexFilmList", this::indexFilmList);
        routes.on("xsqFan/V20/film/getIndexComment", this::indexComment);
    }

    private String bannerList(Call call) {
        return Reply.ok(forCity(StubServer.state().array("banners"), call));
    }

    /** 导航有比 lastUpdateTm 新的条目时给全部，否则给空表（App 保留本地的）。 */
    private String navigation(Call call) {
        long since = SystemArea.parseLong(call.param("lastUpdateTm"), -1);
        JsonArray all = StubServer.state().array("navigations");
        for (JsonElement e : all) {
            if (State.num(e.getAsJsonObject(), "lastUpdateTm", 0) > since) {
                return Reply.ok(forCity(all, call));
            }
        }
        return Reply.ok(new JsonArray());
    }

    /**
     * 推荐模块：种子里每个模块列出 actCodes，这里换成演出本身（mData）；头里带 CITYCODE 时只要该城市的演出，
     * 没有演出的模块不给。
     */
    private String homeRecommend(Call call) {
        JsonObject recommend = StubServer.state().object("homeRecommend");
        JsonObject member = call.member();
        String city = call.header("CITYCODE");
        JsonObject data = new JsonObject();
        if (recommend.has("module1")) {
            JsonObject m = module(recommend.getAsJsonObject("module1"), member, city);
            if (m.getAsJsonArray("mData").size() > 0) {
                data.add("module1", m);
            }
        }
        JsonArray module2 = new JsonArray();
        if (recommend.has("module2")) {
            for (JsonElement e : recommend.getAsJsonArray("module2")) {
                JsonObject m = module(e.getAsJsonObject(), member, city);
                if (m.getAsJsonArray("mData").size() > 0) {
                    module2.add(m);
                }
            }
        }
        data.add("module2", module2);
        return Reply.ok(data);
    }

    static JsonObject module(JsonObject def, JsonObject member, String city) {
        JsonObject m = new JsonObject();
        for (String field : new String[]{"mHomeTp", "mTitle", "mType", "mCode"}) {
            m.addProperty(field, State.str(def, field));
        }
        JsonArray acts = new JsonArray();
        if (def.has("actCodes")) {
            for (JsonElement code : def.getAsJsonArray("actCodes")) {
                JsonObject act = StubServer.state().find("acts", "actCode", code.getAsString());
                if (act != null && (city == null || city.isEmpty() || city.equals(State.str(act, "cityCode")))) {
                    acts.add(ActArea.view(act, member));
                }
            }
        }
        m.add("mData", acts);
        return m;
    }

    private String homeActivity(Call call) {
        return Reply.page(forCity(StubServer.state().array("homeActivities"), call),
                call.intParam("pageNum", 1), call.intParam("rowNum", 6));
    }

    /** 日期最新的一期每日。 */
    private String dailyHome(Call call) {
        JsonObject latest = null;
        for (JsonElement e : forCity(StubServer.state().array("dailies"), call)) {
            JsonObject d = e.getAsJsonObject();
            if (latest == null || String.valueOf(State.str(d, "dailyDate")).compareTo(String.valueOf(State.str(latest, "dailyDate"))) > 0) {
                latest = d;
            }
        }
        return latest == null ? Reply.noMore() : Reply.ok(latest);
    }

    /** 俱乐部：会员数和最近加入的几位的头像，加上俱乐部活动。 */
    private String clubData(Call call) {
        JsonObject club = StubServer.state().object("club");
        JsonArray memberIds = memberIds(club);
        JsonArray clubber = new JsonArray();
        for (int i = memberIds.size() - 1; i >= 0 && clubber.size() < CLUBBER_SHOWN; i--) {
            JsonObject m = StubServer.state().find("members", "memberId", memberIds.get(i).getAsString());
            if (m != null) {
                JsonObject c = new JsonObject();
                c.addProperty("image", State.str(m, "avatar"));
                clubber.add(c);
            }
        }
        JsonObject membership = new JsonObject();
        membership.addProperty("count", String.valueOf(memberIds.size()));
        membership.add("clubber", clubber);
        JsonObject data = new JsonObject();
        data.add("membership", membership);
        data.add("activities", club.has("activities") ? club.getAsJsonArray("activities").deepCopy() : new JsonArray());
        return Reply.ok(data);
    }

    /** 加入俱乐部：须登录；已加入的答 1111。 */
    private String joinClub(Call call, JsonObject member) {
        JsonArray memberIds = memberIds(StubServer.state().object("club"));
        String id = State.str(member, "memberId");
        for (JsonElement e : memberIds) {
            if (id.equals(e.getAsString())) {
                return Reply.fail("1111", "您已加入会员俱乐部");
            }
        }
        memberIds.add(id);
        return Reply.ok("加入成功", null);
    }

    private String indexFilmList(Call call) {
        return Reply.page(StubServer.state().array("films"), call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    /** 最新的一条影评和它评的电影。 */
    private String indexComment(Call call) {
        JsonObject latest = null;
        for (JsonElement e : StubServer.state().array("filmComments")) {
            JsonObject c = e.getAsJsonObject();
            if (latest == null || State.num(c, "postDate", 0) > State.num(latest, "postDate", 0)) {
                latest = c;
            }
        }
        if (latest == null) {
            return Reply.noMore();
        }
        JsonObject data = new JsonObject();
        JsonObject film = StubServer.state().find("films", "filmId", State.str(latest, "filmId"));
        if (film != null) {
            data.add("filmInfo", film.deepCopy());
        }
        JsonObject comment = latest.deepCopy();
        comment.remove("filmId");
        data.add("commentInfo", comment);
        return Reply.ok(data);
    }

    private static JsonArray memberIds(JsonObject club) {
        if (!club.has("memberIds")) {
            club.add("memberIds", new JsonArray());
        }
        return club.getAsJsonArray("memberIds");
    }

    /** 没有 cityCode 或 cityCode 等于头里 CITYCODE 的条目（副本）。 */
    static JsonArray forCity(JsonArray all, Call call) {
        String city = call.header("CITYCODE");
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            String c = e.isJsonObject() ? State.str(e.getAsJsonObject(), "cityCode") : null;
            if (c == null || c.equals(city)) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }
}
