/*
 * Static buffers for finished event traces and for user actions, each guarded by locking on its
 * own list. Actions are stored as four strings, and the current activity name is read at the
 * moment of the call.
 */
package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.eventtrace.model.EventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the instrumentation records until a harvest sends it. The agent is never started, so
 * nothing is sent.
 */
public class Harvest {

    /**
     * An empty name is recorded with actions until this field is assigned.
     */
    public static String currentActivityName = "";

    private static final List<EventTrace> eventTraces = new ArrayList<EventTrace>();
    private static final List<String[]> actions = new ArrayList<String[]>();

    public static void addEventTraceV2(EventTrace eventTrace) {
        synchronized (eventTraces) {
            eventTraces.add(eventTrace);
        }
    }

    public static void addActionAndInteraction(String action, String viewName, String viewInformation) {
        synchronized (actions) {
            actions.add(new String[]{currentActivityName, action, viewName, viewInformation});
        }
    }
}
