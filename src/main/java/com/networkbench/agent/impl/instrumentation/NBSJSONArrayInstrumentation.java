/*
 * Builds a JSONArray from the string with no added behavior; malformed input throws JSONException,
 * as the constructor does.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Injected in place of JSONArray construction. Calls straight through.
 */
public class NBSJSONArrayInstrumentation {

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
