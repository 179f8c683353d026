/*
 * Splits scanned text into URI parts and passes them to the subclass hook from inside the
 * constructor. Because handlerScheme runs during super construction, a subclass's own fields and
 * initializers are not yet set when the hook runs.
 */
package mining.app.zxing;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 解析扫到的文字：当作 URI，host 为 packageName，第一段路径为 module，第二段为 resourceId（不是数字时为 0），
 * 原文作为 sourceCode；建好即回调 handlerScheme。
 */
public abstract class QrcodeSchemeHandler {

    public QrcodeSchemeHandler(String text) {
        String packageName = null;
        String module = null;
        int resourceId = 0;
        // Null or empty text skips parsing, so handlerScheme receives a null package and module, a
        // resourceId of 0 and the original text.
        if (!TextUtils.isEmpty(text)) {
            Uri uri = Uri.parse(text);
            packageName = uri.getHost();
            if (uri.getPathSegments() != null && uri.getPathSegments().size() > 0) {
                module = uri.getPathSegments().get(0);
                if (uri.getPathSegments().size() > 1) {
                    try {
                        // For example, a URI with host pkg and path /shop/42 gives packageName
                        // pkg, module shop and resourceId 42, while /shop/abc gives resourceId 0.
                        resourceId = Integer.parseInt(uri.getPathSegments().get(1));
                    } catch (NumberFormatException e) {
                        resourceId = 0;
                    }
                }
            }
        }
        handlerScheme(packageName, module, resourceId, text);
    }

    public abstract void handlerScheme(String packageName, String module, int resourceId, String sourceCode);
}
