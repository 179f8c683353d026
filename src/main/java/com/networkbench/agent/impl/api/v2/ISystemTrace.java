/*
 * Reports whether the caller runs on the UI thread, along with that thread's id and name.
 */
package com.networkbench.agent.impl.api.v2;

/**
 * Thread facts the event trace engine asks for once a system trace is set.
 */
public interface ISystemTrace {

    boolean isUIThread();

    long getCurrentThreadId();

    String getCurrentThreadName();
}
