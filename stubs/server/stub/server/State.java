// Part of the stand-in for the app's backend: its in-memory data, loaded from the seed file.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 内存状态：种子文件（JSON 对象，每个键一个集合，字段名同 App 的模型类）载入后由各接口读写。
 * 会话（TOKEN → memberId）只在内存里，由登录接口或测试自己的 openSession 建立。
 * 处理器运行时 StubServer 锁住本对象，所以各方法不再加锁。
 */
public final class State {

    private final JsonObject root;
    private final Map<String, String> sessions = new HashMap<>();
    /** 上传的文件：路径（不带开头的 "/"）→ 内容，替身按 GET 交回。 */
    private final Map<String, byte[]> uploads = new HashMap<>();

    /** 替身自己的地址（https://127.0.0.1:端口/）。 */
    public final String base;

    private State(JsonObject root, String base) {
        this.root = root;
        this.base = base;
    }

    /** base 是替身自己的地址（https://127.0.0.1:端口/），替换种子里的 {base}（图片、网页地址）。 */
    static State load(File seed, String base) throws IOException {
        String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
        return new State(JsonParser.parseString(text).getAsJsonObject(), base);
    }

    /** 集合（数组）；种子里没有时建一个空的。 */
    public JsonArray array(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            root.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** 单个对象；种子里没有时建一个空的。 */
    public JsonObject object(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonObject()) {
            JsonObject o = new JsonObject();
            root.add(name, o);
            return o;
        }
        return e.getAsJsonObject();
    }

    /** 集合里 field 等于 value 的第一项；没有时为 null。 */
    public JsonObject find(String name, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array(name)) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 为会员开一个会话，返回 TOKEN。登录接口和测试自己的调用用它；会员不存在时为 null。 */
    public String openSession(String memberId) {
        if (find("members", "memberId", memberId) == null) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, memberId);
        return token;
    }

    public void closeSession(String token) {
        sessions.remove(token);
    }

    public JsonObject memberBySession(String token) {
        return token == null ? null : find("members", "memberId", sessions.get(token));
    }

    public void putUpload(String path, byte[] content) {
        uploads.put(path, content);
    }

    public byte[] upload(String path) {
        return uploads.get(path);
    }

    /** 字段的文本值；没有或为 null 时为 null。 */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static long num(JsonObject o, String field, long def) {
        String s = str(o, field);
        if (s == null || s.isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 第 pageNum 页（从 1 起，每页 rowNum 条）的副本。 */
    public static JsonArray page(JsonArray all, int pageNum, int rowNum) {
        JsonArray out = new JsonArray();
        int page = Math.max(pageNum, 1);
        int rows = rowNum > 0 ? rowNum : all.size();
        for (int i = (page - 1) * rows; i < all.size() && i < page * rows; i++) {
            out.add(all.get(i).deepCopy());
        }
        return out;
    }
}
