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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 请求：表单字段（form-url-encoded 正文和查询串）、AESTOKEN 头解密后的 JSON（TOKEN、CITYCODE、VERSION_CD…），
 * 以及敏感接口唯一的字段 token 解密后的 JSON；multipart 表单的文件段另存（file）。
 */
public final class Call {

    public final String path;
    private final Map<String, String> params;
    private final JsonObject header;

    /** multipart 表单里的文件：字段名 → 内容。 */
    private final Map<String, byte[]> files = new HashMap<>();

    private Call(String path, Map<String, String> params, JsonObject header) {
        this.path = path;
        this.params = params;
        this.header = header;
    }

    static Call read(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> files = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        JsonObject header = new JsonObject();
        String aes = exchange.getRequestHeaders().getFirst("AESTOKEN");
        if (aes != null && !aes.isEmpty()) {
            header = decryptJson(aes);
        }
        Call call = new Call(StubServer.normalize(exchange.getRequestURI().getPath()), params, header);
        call.files.putAll(files);
        return call;
    }

    /** multipart 表单里上传的文件内容；没有该字段时为 null。 */
    public byte[] file(String name) {
        return files.get(name);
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

    /** 逐段读 multipart 正文：带 filename 的段进 files，其余进 params。 */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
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
