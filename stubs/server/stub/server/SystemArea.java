// Part of the stand-in for the app's backend: start-up calls (system parameters, app init, bottom tabs).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 启动：系统参数、initApp（升级检查）、首页底部 tab。 */
public class SystemArea implements Area {

    @Override
    public void register(StubServer.Routes routes) {
        routes.on("xsqFan/V20/activity/index/sysParams", this::sysParams);
        routes.on("xsqFan/V20/activity/index/initApp", this::initApp);
        routes.on("xsqFan/V20/activity/index/getHomepageTabs", this::homepageTabs);
    }

    /** 上次更新时间之后改过的参数（lastUpdateTm 为空时全部），type 不为空时只给这一类：[{type, data}]。 */
    private String sysParams(Call call) {
        long since = parseLong(call.param("lastUpdateTm"), -1);
        String type = call.param("type", null);
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.state().array("sysParams")) {
            JsonObject p = e.getAsJsonObject();
            if (type != null && !type.equals(State.str(p, "type"))) {
                continue;
            }
            if (State.num(p, "lastUpdateTm", 0) > since) {
                JsonObject item = new JsonObject();
                item.addProperty("type", State.str(p, "type"));
                item.add("data", p.get("data").deepCopy());
                out.add(item);
            }
        }
        return Reply.ok(out);
    }

    /**
     * 版本号（头里的 VERSION_CD）低于最新版时给出升级地址和提示，低于 forceBelowVersionCd 时强制升级；
     * 否则 updateUrl 为空（不升级）。serviceDT 为服务器当前时间。
     */
    private String initApp(Call call) {
        JsonObject app = StubServer.state().object("app");
        long versionCd = parseLong(call.header("VERSION_CD"), 0);
        JsonObject data = new JsonObject();
        if (versionCd < State.num(app, "latestVersionCd", 0)) {
            data.addProperty("updateUrl", State.str(app, "updateUrl"));
            data.addProperty("updatePrompt", State.str(app, "updatePrompt"));
            data.addProperty("isForce", versionCd < State.num(app, "forceBelowVersionCd", 0) ? "1" : "0");
        } else {
            data.addProperty("updateUrl", "");
            data.addProperty("updatePrompt", "");
            data.addProperty("isForce", "0");
        }
        data.addProperty("serviceDT", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return Reply.ok(data);
    }

    private String homepageTabs(Call call) {
        return Reply.ok(HomeArea.forCity(StubServer.state().array("homepageTabs"), call));
    }

    static long parseLong(String s, long def) {
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
