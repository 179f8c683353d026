/*
 * Construction stamps the entry time. complete stamps the exit time once and passes the unit to
 * its NBSEventTraceEngine. asJsonObject then renders the unit for the enclosing EventTrace.
 * Children are tracked by UUID only, and childDuration, which callers set, is subtracted to give
 * exclusive time. Fields are public and unsynchronized, so callers set them directly.
 */
package com.networkbench.agent.impl.eventtrace.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.tracing.TracingInactiveException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One timed unit of an event trace: a user action (root) or a method entered under it.
 */
public class EventTraceUnit {

    /**
     * A fresh random UUID per unit identifies it in a parent's children set and in EventTrace's
     * outstanding set.
     */
    public final UUID uuid = UUID.randomUUID();
    public UUID parentUUID;
    public NBSEventTraceEngine engine;

    public String displayName;
    public String metricName;
    public String backgroundMetricName;
    public String scope;
    public String activityName;
    public String eventTraceIdText;
    public String eventName;
    public int actionType;

    public long entryTimestamp = 0L;
    public long exitTimestamp = 0L;
    public long childDuration = 0L;
    public long threadId = 0L;
    public String threadName;

    private final Set<UUID> children = new HashSet<UUID>();
    private Map<String, Object> params;
    private ArrayList<String> annotationParams;
    private boolean isComplete = false;

    /**
     * The no-argument form leaves entryTimestamp at 0, so callers must set it or durations count
     * from the epoch.
     */
    public EventTraceUnit() {
    }

    public EventTraceUnit(String displayName, UUID parentUUID, NBSEventTraceEngine engine) {
        this.displayName = displayName;
        this.parentUUID = parentUUID;
        this.engine = engine;
        this.entryTimestamp = System.currentTimeMillis();
    }

    public void addChild(EventTraceUnit child) {
        children.add(child.uuid);
    }

    /**
     * Stamps the exit time if none is set yet and hands the unit to its engine. A second call does
     * nothing.
     */
    public void complete() throws TracingInactiveException {
        if (isComplete) {
            return;
        }
        if (exitTimestamp == 0L) {
            exitTimestamp = System.currentTimeMillis();
        }
        // isComplete is set before the engine check, so a unit with no engine throws only on the
        // first call, and later calls return quietly.
        isComplete = true;
        if (engine == null) {
            throw new TracingInactiveException();
        }
        engine.storeCompletedTrace(this);
    }

    public long getDuration() {
        // Before an exit time is stamped, exitTimestamp is 0 and the result is minus the entry
        // time.
        return exitTimestamp - entryTimestamp;
    }

    public Map<String, Object> getParams() {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        return params;
    }

    public void setAnnotationParams(ArrayList<String> annotationParams) {
        this.annotationParams = annotationParams;
    }

    JsonObject asJsonObject() {
        JsonObject object = new JsonObject();
        object.addProperty("name", displayName);
        object.addProperty("metric", metricName);
        object.addProperty("scope", scope);
        object.addProperty("start", entryTimestamp);
        object.addProperty("end", exitTimestamp);
        // Exclusive time is the unit's own duration minus time spent in children; e.g. entry 1000,
        // exit 1500 and childDuration 200 give 300.
        object.addProperty("exclusive", getDuration() - childDuration);
        object.addProperty("threadId", threadId);
        object.addProperty("threadName", threadName);
        // The params key appears only when annotation params have been set.
        if (annotationParams != null) {
            JsonArray array = new JsonArray();
            for (String param : annotationParams) {
                array.add(param);
            }
            object.add("params", array);
        }
        return object;
    }

    @Override
    public String toString() {
        return "EventTraceUnit{" + displayName + ", " + uuid + ", children=" + children.size()
                + ", duration=" + getDuration() + "}";
    }
}
