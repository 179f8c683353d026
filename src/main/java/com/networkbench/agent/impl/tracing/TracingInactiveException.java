package com.networkbench.agent.impl.tracing;

/**
 * Thrown when a trace is used after its engine has gone.
 */
public class TracingInactiveException extends Exception {
}
