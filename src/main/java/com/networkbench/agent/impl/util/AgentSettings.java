/*
 * Eager singleton created at class load. Neither field is assigned in this class, so getContext
 * returns null and getSlowInteractionThreshold returns 0, and callers must handle a null context.
 */
package com.networkbench.agent.impl.util;

import android.content.Context;

/**
 * Agent settings. The agent is never started, so no context is set and the slow-interaction
 * threshold keeps its default of 0 ms (every finished event trace counts as slow).
 */
public class AgentSettings {

    private static final AgentSettings instance = new AgentSettings();

    private Context context;
    private int slowInteractionThreshold = 0;

    public static AgentSettings getInstance() {
        return instance;
    }

    public int getSlowInteractionThreshold() {
        return slowInteractionThreshold;
    }

    public Context getContext() {
        return context;
    }
}
