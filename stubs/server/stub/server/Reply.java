// Part of the stand-in for the app's backend: the app's answer envelope {code, msg, data}.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** 信封：200 成功，201 没有（更多）数据，1001 登录失效，其余代码带提示文字。 */
public final class Reply {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Reply() {
    }

    public static String ok(JsonElement data) {
        return envelope("200", "成功", data);
    }

    public static String ok(String msg, JsonElement data) {
        return envelope("200", msg, data);
    }

    public static String noMore() {
        return envelope("201", "没有更多数据了", null);
    }

    public static String loginExpired() {
        return envelope("1001", "登录已失效，请重新登录", null);
    }

    public static String fail(String code, String msg) {
        return envelope(code, msg, null);
    }

    /** 列表的一页（pageNum 从 1 起）；这一页没有数据时答 201。 */
    public static String page(JsonArray all, int pageNum, int rowNum) {
        JsonArray page = State.page(all, pageNum, rowNum);
        return page.size() == 0 ? noMore() : ok(page);
    }

    /**
     * 同 page，但第一页没有数据时答 200 和空列表：调用它的页面只在 200 时换掉旧的列表、显示自己的空白提示，
     * 201 只用来停止加载更多。
     */
    public static String pageOrEmpty(JsonArray all, int pageNum, int rowNum) {
        return pageNum <= 1 ? ok(State.page(all, pageNum, rowNum)) : page(all, pageNum, rowNum);
    }

    private static String envelope(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return GSON.toJson(o);
    }
}
