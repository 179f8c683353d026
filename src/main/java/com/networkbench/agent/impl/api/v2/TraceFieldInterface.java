package com.networkbench.agent.impl.api.v2;

/**
 * Marker put on instrumented activities.
 */
public interface TraceFieldInterface {
}
