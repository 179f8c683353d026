/*
 * Returns one shared AgentLog, created at class load, whose every method is empty. Logging calls
 * anywhere in the agent therefore cost only the call itself and produce no output.
 */
package com.networkbench.agent.impl.logging;

/**
 * Hands out the agent's log. The agent is never started, so the log drops every message.
 */
public class AgentLogManager {

    /**
     * A single anonymous instance suffices because it holds no state, so callers may keep the
     * reference.
     */
    private static final AgentLog instance = new AgentLog() {
        @Override
        public void debug(String message) {
        }

        @Override
        public void verbose(String message) {
        }

        @Override
        public void info(String message) {
        }

        @Override
        public void warn(String message) {
        }

        @Override
        public void error(String message) {
        }

        @Override
        public void error(String message, Throwable cause) {
        }

        @Override
        public void logException(String message, Throwable cause) {
        }
    };

    public static AgentLog getAgentLog() {
        return instance;
    }
}
