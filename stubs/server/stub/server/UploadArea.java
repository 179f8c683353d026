// Part of the stand-in for the app's backend: the image uploader (BASE_IMG_URL + interface/imgUploader.php).
package stub.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片上传：multipart 表单，字段 uploadFrom（业务代码）和 upload（图片）。字节存在内存状态里（upload/业务代码/随机名），
 * 答 UpLoadResult 读的 {code "000", msg, imgUrl}；imgUrl 由 StubServer 按 GET 答出存下的字节。
 */
public class UploadArea implements Area {

    static final String PATH = "interface/imgUploader.php";

    @Override
    public void register(StubServer.Routes routes) {
        routes.on(PATH, this::upload);
    }

    private String upload(Call call) {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        parse(call, parts, fileNames);
        byte[] image = parts.get("upload");
        byte[] from = parts.get("uploadFrom");
        if (image == null || image.length == 0 || from == null || from.length == 0) {
            return result("001", "请选择要上传的图片", null);
        }
        String name = fileNames.get("upload");
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String path = "upload/" + new String(from, StandardCharsets.UTF_8).replaceAll("[^\\w-]", "") + "/"
                + UUID.randomUUID().toString().replace("-", "") + ext;
        StubServer.state().storeUpload(path, image);
        return result("000", "上传成功", StubServer.base() + path);
    }

    private static String result(String code, String msg, String imgUrl) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (imgUrl != null) {
            o.addProperty("imgUrl", imgUrl);
        }
        return o.toString();
    }

    /** 按 Content-Type 的 boundary 拆 multipart 正文：字段名 → 字节，文件字段另记文件名。 */
    private static void parse(Call call, Map<String, byte[]> parts, Map<String, String> fileNames) {
        String type = call.contentType();
        Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (m == null || !m.find()) {
            return;
        }
        byte[] body = call.body();
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length;
            if (headerStart + 1 < body.length && body[headerStart] == '-' && body[headerStart + 1] == '-') {
                break;
            }
            headerStart += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                data.write(body, headerEnd + 4, Math.max(0, next - 2 - (headerEnd + 4)));
                parts.put(name.group(1), data.toByteArray());
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (file.find()) {
                    fileNames.put(name.group(1), file.group(1));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
