// Part of the stand-in for the app's backend: the calls of the screens the home tab opens (cities,
// search hot words, recommended/special/activity lists, daily detail, shake, platform texts).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 首页打开的页面：城市表、热门搜索词、推荐模块的演出、专题、大型活动、每日详情、摇一摇、平台介绍。
 * 种子键：cities、topTags、homeRecommend（module1/module2 的 mCode 与 actCodes）、specialActCodes、
 * homeActivities、dailies（dailyId、dailyContentUrl、share）、shake（perDay）、vendorDescs（type、title、content）。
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
        routes.on("xsqFan/V20/activity/index/shakeNum", this::shakeNum);
        routes.on("xsqFan/V20/activity/index/shakeInfo", this::shakeInfo);
        routes.on("xsqFan/V20/activity/index/getXishiquDesc", this::vendorDesc);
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

    /** 推荐模块（mCode）里的演出，分页。 */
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
        JsonArray codes = new JsonArray();
        for (JsonElement m : modules) {
            JsonObject module = m.getAsJsonObject();
            if (code.equals(State.str(module, "mCode")) && module.has("actCodes")) {
                codes.addAll(module.getAsJsonArray("actCodes"));
            }
        }
        return Reply.page(acts(codes, call.member()), call.intParam("pageNum", 1), call.intParam("rowNum", 15));
    }

    private String specialList(Call call) {
        return Reply.ok(acts(StubServer.state().array("specialActCodes"), call.member()));
    }

    private String activityList(Call call) {
        return Reply.page(HomeArea.forCity(StubServer.state().array("homeActivities"), call),
                call.intParam("pageNum", 1), call.intParam("rowNum", 20));
    }

    private String dailyDetails(Call call) {
        JsonObject daily = StubServer.state().find("dailies", "dailyId", call.param("dailyId"));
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
    private String shakeNum(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
        return Reply.ok(new com.google.gson.JsonPrimitive(String.valueOf(remaining(member))));
    }

    /** 摇一次：须登录，次数用完答 1111，否则记一次。 */
    private String shakeInfo(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
        if (remaining(member) <= 0) {
            return Reply.fail("1111", "今天的次数已用完，明天再来");
        }
        JsonObject used = used();
        String key = usedKey(member);
        used.addProperty(key, State.num(used, key, 0) + 1);
        return Reply.ok("没有摇中，再试一次", new JsonObject());
    }

    private String vendorDesc(Call call) {
        JsonObject desc = StubServer.state().find("vendorDescs", "type", call.param("type"));
        if (desc == null) {
            return Reply.fail("1111", "暂无内容");
        }
        return Reply.ok(desc.deepCopy());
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
