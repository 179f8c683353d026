// Stand-in for the Umeng push SDK (2.x) message entity com.umeng.message.entity.UMessage, which
// Maven Central does not serve. It is read from the push JSON
// {"display_type": ..., "body": {"title", "text", "custom", "icon", "largeIcon", "play_sound", "play_vibrate"}}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    public String display_type;
    public String title;
    public String text;
    public String custom;
    public String icon;
    public String largeIcon;
    public boolean play_sound;
    public boolean play_vibrate;

    public UMessage(JSONObject json) throws JSONException {
        display_type = json.getString("display_type");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title", null);
        text = body.optString("text", null);
        custom = body.optString("custom", null);
        icon = body.optString("icon", null);
        largeIcon = body.optString("largeIcon", null);
        play_sound = body.optBoolean("play_sound", true);
        play_vibrate = body.optBoolean("play_vibrate", true);
    }
}
