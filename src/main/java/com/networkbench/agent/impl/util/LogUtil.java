/*
 * debug is empty, so every message passed to it is discarded.
 */
package com.networkbench.agent.impl.util;

/**
 * The agent's debug output. It is off, since the agent is never started.
 */
public class LogUtil {

    public static void debug(String message) {
    }
}
