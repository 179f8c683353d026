/*
 * Lazily created singleton that counts started activities; the activity name passed to either
 * method is not used.
 */
package com.networkbench.agent.impl.background;

/**
 * Counts started activities, as the instrumented onStart/onStop report them.
 */
public class NBSApplicationStateMonitor {

    private static NBSApplicationStateMonitor instance;

    private int activityCount = 0;

    public static synchronized NBSApplicationStateMonitor getInstance() {
        if (instance == null) {
            instance = new NBSApplicationStateMonitor();
        }
        return instance;
    }

    public synchronized void activityStarted(String activityName) {
        activityCount++;
    }

    public synchronized void activityStopped(String activityName) {
        // The guard keeps the count from going negative when a stop arrives without a matching
        // start.
        if (activityCount > 0) {
            activityCount--;
        }
    }
}
