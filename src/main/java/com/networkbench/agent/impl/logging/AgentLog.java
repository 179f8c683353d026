/*
 * Log interface with five levels plus two ways to report a throwable; the implementation in
 * AgentLogManager ignores every call.
 */
package com.networkbench.agent.impl.logging;

/**
 * The agent's log.
 */
public interface AgentLog {

    void debug(String message);

    void verbose(String message);

    void info(String message);

    void warn(String message);

    void error(String message);

    void error(String message, Throwable cause);

    void logException(String message, Throwable cause);
}
