/*
 * Both static methods are empty, so any message passed to them is discarded.
 */
package com.networkbench.agent.impl.logging;

/**
 * The agent's debug output. It is off, since the agent is never started.
 */
public class DebugLog {

    public static void debug(String message) {
    }

    public static void info(String message) {
    }
}
