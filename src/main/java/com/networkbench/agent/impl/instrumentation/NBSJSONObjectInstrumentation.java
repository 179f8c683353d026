/*
 * Two static pass-throughs: one parses a string into a JSONObject, throwing JSONException on bad
 * input; the other returns the object's toString.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Injected in place of JSONObject construction and toString. Calls straight through.
 */
public class NBSJSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
