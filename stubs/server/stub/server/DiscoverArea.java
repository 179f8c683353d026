// Part of the stand-in for the app's backend: the calls of the screens the home tab opens (cities,
// search hot words, recommended/special/activity lists, daily detail, shake, platform texts).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 首页打开的页面：城市表、热门搜索词、推荐模块的演出、专题、大型活动、每日详情、摇一摇、平台介绍、
 * 热门演出的评论、收藏（关注）演出、参加俱乐部活动（网页里的按钮）。
 * 种子键：cities、topTags、homeRecommend（module1/module2 的 mCode 与 actCodes）、specialActCodes、
 * homeActivities、dailyDetails（dailyId、dailyContentUrl、share）、shake（perDay）、
 * vendorDescs（type、title、content；不带 type 的请求取 type 为 "" 的一条）、
 * actNComments（actCode、nickName、createtime、pubContent、isGood、images）、favorites（会员号 → 演出码）、
 * club.activities（mkId）；参加记录在状态的 clubActJoins（mkId → 会员号）里。
 */
public class DiscoverArea implements Area {

    @Override
    public void register(StubServer.Routes routes) {
        routes.on("xsqFan/V20/activity/index/getCityInfo", this::cityInfo);
        routes.on("xsqFan/V20/activity/index/getTopTag", this::topTag);
        routes.on("xsqFan/V20/activity/index/getRecommendActList", this::recommendActList);
        routes.on("xsqFan/V20/activity/index/getSpecialList", this::specialList);
        routes.on("xsqFan/V20/activity/index/getActivityList", this::activityList);
        routes.on("xsqFan/V20/activity/index/getDailyDetails", this::dailyDetails);
        routes.signedIn("xsqFan/V20/activity/index/shakeNum", this::shakeNum);
        routes.signedIn("xsqFan/V20/activity/index/shakeInfo", this::shakeInfo);
        routes.on("xsqFan/V20/activity/index/getXishiquDesc", this::vendorDesc);
        routes.on("xsqFan/V20/activity/act/getActNComment", this::actNComment);
        routes.signedIn("xsqFan/V20/activity/act/postFavoriteActivity", this::favoriteActivity);
        routes.signedIn("xsqFan/V20/grab/joinClubAct", this::joinClubAct);
    }

    /** 有比 lastUpdateTm 新的城市时给全部城市，否则给空表（App 保留本地的）。 */
    private String cityInfo(Call call) {
        long since = SystemArea.parseLong(call.param("lastUpdateTm"), -1);
        JsonArray all = StubServer.state().array("cities");
        for (JsonElement e : all) {
            if (State.num(e.getAsJsonObject(), "lastUpdateTm", 0) > since) {
                return Reply.ok(all.deepCopy());
            }
        }
        return Reply.ok(new JsonArray());
    }

    private String topTag(Call call) {
        return Reply.ok(StubServer.state().array("topTags").deepCopy());
    }

    /** 推荐模块（mCode）里的演出，分页；头里带 CITYCODE 时只要该城市的演出（同 HomeArea.homeRecommend）。 */
    private String recommendActList(Call call) {
        String code = call.param("mCode", "");
        JsonObject recommend = StubServer.state().object("homeRecommend");
        JsonArray modules = new JsonArray();
        if (recommend.has("module1")) {
            modules.add(recommend.get("module1"));
        }
        if (recommend.has("module2")) {
            modules.addAll(recommend.getAsJsonArray("module2"));
        }
        JsonArray acts = new JsonArray();
        for (JsonElement m : modules) {
            JsonObject module = m.getAsJsonObject();
            if (code.equals(State.str(module, "mCode"))) {
                acts.addAll(HomeArea.module(module, call.member(), call.header("CITYCODE")).getAsJsonArray("mData"));
            }
        }
        return Reply.page(acts, call.intParam("pageNum", 1), call.intParam("rowNum", 15));
    }

    private String specialList(Call call) {
        return Reply.ok(acts(StubServer.state().array("specialActCodes"), call.member()));
    }

    private String activityList(Call call) {
        return Reply.page(HomeArea.forCity(StubServer.state().array("homeActivities"), call),
                call.intParam("pageNum", 1), call.intParam("rowNum", 20));
    }

    private String dailyDetails(Call call) {
        JsonObject daily = StubServer.state().find("dailyDetails", "dailyId", call.param("dailyId"));
        if (daily == null) {
            return Reply.fail("1111", "每日不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("dailyContentUrl", State.str(daily, "dailyContentUrl"));
        if (daily.has("share")) {
            data.add("share", daily.get("share").deepCopy());
        }
        return Reply.ok(data);
    }

    /** 当前会员今天还能摇的次数：每天 shake.perDay 次，减去已摇的。 */
    private String shakeNum(Call call, JsonObject member) {
        return Reply.ok(new com.google.gson.JsonPrimitive(String.valueOf(remaining(member))));
    }

    /** 摇一次：须登录，次数用完答 1111，否则记一次。 */
    private String shakeInfo(Call call, JsonObject member) {
        if (remaining(member) <= 0) {
            return Reply.fail("1111", "今天的次数已用完，明天再来");
        }
        JsonObject used = used();
        String key = usedKey(member);
        used.addProperty(key, State.num(used, key, 0) + 1);
        return Reply.ok("没有摇中，再试一次", new JsonObject());
    }

    private String vendorDesc(Call call) {
        JsonObject desc = StubServer.state().find("vendorDescs", "type", call.param("type", ""));
        if (desc == null) {
            return Reply.fail("1111", "暂无内容");
        }
        return Reply.ok(desc.deepCopy());
    }

    /** 一个演出的评论，分页；data 是这一页，totel 是总条数。 */
    private String actNComment(Call call) {
        String actCode = call.param("actCode", "");
        JsonArray all = new JsonArray();
        for (JsonElement e : StubServer.state().array("actNComments")) {
            if (actCode.equals(State.str(e.getAsJsonObject(), "actCode"))) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.remove("actCode");
                all.add(c);
            }
        }
        JsonArray page = State.page(all, call.intParam("pageNum", 1), call.intParam("rowNum", 15));
        if (page.size() == 0) {
            return Reply.noMore();
        }
        JsonObject data = new JsonObject();
        data.add("data", page);
        data.addProperty("totel", all.size());
        return Reply.ok(data);
    }

    /** 收藏（关注）演出：须登录；type 为 "0" 时取消，否则加入（已收藏的不重复加，也不再计数）。 */
    private String favoriteActivity(Call call, JsonObject member) {
        String actCode = call.param("actCode", "");
        JsonObject act = StubServer.state().find("acts", "actCode", actCode);
        if (act == null) {
            return Reply.fail("1111", "演出不存在");
        }
        JsonObject favorites = StubServer.state().object("favorites");
        String memberId = State.str(member, "memberId");
        if (!favorites.has(memberId)) {
            favorites.add(memberId, new JsonArray());
        }
        JsonArray codes = favorites.getAsJsonArray(memberId);
        boolean cancel = "0".equals(call.param("type"));
        boolean had = ActArea.isFavorite(member, actCode);
        if (cancel && had) {
            for (int i = codes.size() - 1; i >= 0; i--) {
                if (actCode.equals(codes.get(i).getAsString())) {
                    codes.remove(i);
                }
            }
            act.addProperty("favoriteCount", String.valueOf(Math.max(0, State.num(act, "favoriteCount", 0) - 1)));
            return Reply.ok("已取消收藏", null);
        }
        if (!cancel && !had) {
            codes.add(actCode);
            act.addProperty("favoriteCount", String.valueOf(State.num(act, "favoriteCount", 0) + 1));
        }
        return Reply.ok(cancel ? "已取消收藏" : "收藏成功", null);
    }

    /** 参加俱乐部活动（mkId）：须登录；活动不存在或已参加时答 1111。 */
    private String joinClubAct(Call call, JsonObject member) {
        String mkId = call.param("mkId", "");
        boolean found = false;
        JsonObject club = StubServer.state().object("club");
        if (club.has("activities")) {
            for (JsonElement e : club.getAsJsonArray("activities")) {
                found |= mkId.equals(State.str(e.getAsJsonObject(), "mkId"));
            }
        }
        if (!found) {
            return Reply.fail("1111", "活动不存在");
        }
        JsonObject joins = StubServer.state().object("clubActJoins");
        if (!joins.has(mkId)) {
            joins.add(mkId, new JsonArray());
        }
        JsonArray memberIds = joins.getAsJsonArray(mkId);
        String id = State.str(member, "memberId");
        for (JsonElement e : memberIds) {
            if (id.equals(e.getAsString())) {
                return Reply.fail("1111", "您已参加过该活动");
            }
        }
        memberIds.add(id);
        return Reply.ok("参加成功", null);
    }

    private static long remaining(JsonObject member) {
        long perDay = State.num(StubServer.state().object("shake"), "perDay", 0);
        return Math.max(0, perDay - State.num(used(), usedKey(member), 0));
    }

    /** 已摇次数：键为 会员号 + 日期。 */
    private static JsonObject used() {
        JsonObject shake = StubServer.state().object("shake");
        if (!shake.has("used")) {
            shake.add("used", new JsonObject());
        }
        return shake.getAsJsonObject("used");
    }

    private static String usedKey(JsonObject member) {
        return State.str(member, "memberId") + "@" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
    }

    private static JsonArray acts(JsonArray codes, JsonObject member) {
        JsonArray out = new JsonArray();
        for (JsonElement code : codes) {
            JsonObject act = StubServer.state().find("acts", "actCode", code.getAsString());
            if (act != null) {
                out.add(ActArea.view(act, member));
            }
        }
        return out;
    }
}
