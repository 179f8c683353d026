/*
 * Keeps a map as a Gson JSON string so the object stays Serializable; setMap encodes the map, and
 * each getMap call decodes a new ParamMap from that string.
 */
package com.welmeto.xsq.model;

import com.google.gson.Gson;
import com.welmeto.xsq.http.core.ParamMap;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {
    private String map;

    public SerializableMap() {
    }

    public ParamMap getMap() {
        Gson gson = new Gson();

        // Before any setMap call the string is null, and Gson returns null for it.
        return gson.fromJson(map, ParamMap.class);
    }

    public void setMap(Map<String, Object> map) {
        Gson gson = new Gson();
        this.map = gson.toJson(map);
    }
}
