// Part of the stand-in for the app's backend: one request as the handlers see it.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.welmeto.framework.utils.AESCrypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求：表单字段（form-url-encoded 正文和查询串）、AESTOKEN 头解密后的 JSON（TOKEN、CITYCODE、VERSION_CD…），
 * 敏感接口唯一的字段 token 解密后的 JSON，以及原样的正文和 Content-Type（multipart 正文不按表单解析）。
 */
public final class Call {

    public final String path;
    private final Map<String, String> params;
    private final JsonObject header;
    private final byte[] body;
    private final String contentType;

    private Call(String path, Map<String, String> params, JsonObject header, byte[] body, String contentType) {
        this.path = path;
        this.params = params;
        this.header = header;
        this.body = body;
        this.contentType = contentType;
    }

    static Call read(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        // multipart（图片上传）的正文不是表单：原样留给处理器
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        JsonObject header = new JsonObject();
        String aes = exchange.getRequestHeaders().getFirst("AESTOKEN");
        if (aes != null && !aes.isEmpty()) {
            header = decryptJson(aes);
        }
        return new Call(StubServer.normalize(exchange.getRequestURI().getPath()), params, header, body, contentType);
    }

    /** 原样的请求正文。 */
    public byte[] body() {
        return body;
    }

    /** 请求的 Content-Type；没有时为 null。 */
    public String contentType() {
        return contentType;
    }

    /** 表单字段；没有时为 null。 */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** AESTOKEN 头里的字段（TOKEN、CITYCODE、CITYNAME、VERSION_CD…）；没有或为 null 时为 null。 */
    public String header(String name) {
        JsonElement e = header.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** 敏感接口的字段 token 解密后的 JSON；没有该字段时为 null。 */
    public JsonObject secure() {
        String token = params.get("token");
        return token == null ? null : decryptJson(token);
    }

    /** 头里 TOKEN 对应的会员；未登录或会话已失效时为 null。 */
    public JsonObject member() {
        return StubServer.state().memberBySession(header("TOKEN"));
    }

    private static JsonObject decryptJson(String cipherText) {
        try {
            return JsonParser.parseString(new AESCrypt().decrypt(cipherText)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalArgumentException("bad AES text", e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
