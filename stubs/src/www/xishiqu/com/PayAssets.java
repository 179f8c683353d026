// Stand-in for the vendor's own payment/platform key holder www.xishiqu.com.PayAssets (not part of
// the first commit, not on Maven Central). The real keys are not in the tree: it hands out
// placeholders in the style of the app's own ("YOUR_BUGLY_APP_ID"), per platform type as
// PlatformUtils names them ("1" QQ, "2" WeChat, "3" Sina); an unknown type has none (null).
package www.xishiqu.com;

public class PayAssets {
    private static final String[][] PLATFORMS = {
            {"1", "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"},
            {"2", "YOUR_WX_APP_ID", "YOUR_WX_APP_KEY"},
            {"3", "YOUR_SINA_APP_ID", "YOUR_SINA_APP_KEY"},
    };

    public static String getPlatformAppId(String type) {
        String[] platform = platform(type);
        return platform == null ? null : platform[1];
    }

    public static String getPlatformAppKey(String type) {
        String[] platform = platform(type);
        return platform == null ? null : platform[2];
    }

    public static String getPartner() {
        return "YOUR_ALIPAY_PARTNER";
    }

    public static String getSeller() {
        return "YOUR_ALIPAY_SELLER";
    }

    public static String getRsaPrivate() {
        return "YOUR_ALIPAY_RSA_PRIVATE";
    }

    private static String[] platform(String type) {
        for (String[] platform : PLATFORMS) {
            if (platform[0].equals(type)) {
                return platform;
            }
        }
        return null;
    }
}
