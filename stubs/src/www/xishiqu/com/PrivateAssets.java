// Stand-in for the vendor's own key holder www.xishiqu.com.PrivateAssets (not part of the first
// commit, not on Maven Central). The real keys are not in the tree: it hands out a placeholder in
// the style of the app's own ("YOUR_BUGLY_APP_ID"), to be replaced by the real configuration.
package www.xishiqu.com;

public class PrivateAssets {
    private static final String APP_CHANNEL_KEY = "YOUR_UMENG_APP_KEY";

    public static String getAppChannelKey() {
        return APP_CHANNEL_KEY;
    }
}
