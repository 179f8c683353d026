/*
 * addTrace records a unit as outstanding, and addCompletedTrace moves it into the completed list;
 * both push endTime to the current time. finish closes the root unit and freezes the trace, and
 * only after that will asJsonArray serialize it. Every method locks on the trace, so units may
 * report from several threads.
 */
package com.networkbench.agent.impl.eventtrace.model;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The trace of one user action: its root unit and the units completed under it.
 */
public class EventTrace {

    public final EventTraceUnit rootTrace;
    public long startTime;
    public long endTime;

    private final Set<UUID> missingChildren = new HashSet<UUID>();
    private final List<EventTraceUnit> completedTraces = new ArrayList<EventTraceUnit>();
    private boolean finished = false;

    public EventTrace(EventTraceUnit rootTrace) {
        this.rootTrace = rootTrace;
        // endTime starts equal to the root's entry time, so a trace with no units spans zero until
        // it is finished.
        this.startTime = rootTrace.entryTimestamp;
        this.endTime = startTime;
    }

    public synchronized void addTrace(EventTraceUnit trace) {
        missingChildren.add(trace.uuid);
        endTime = System.currentTimeMillis();
    }

    public synchronized void addCompletedTrace(EventTraceUnit trace) {
        missingChildren.remove(trace.uuid);
        completedTraces.add(trace);
        endTime = System.currentTimeMillis();
    }

    /**
     * Closes the root unit (exit time now, unless already set).
     */
    public synchronized void finish() {
        if (finished) {
            return;
        }
        // An exit time already set on the root, for example by EventTraceUnit.complete, is kept as
        // the trace's end.
        if (rootTrace.exitTimestamp == 0L) {
            rootTrace.exitTimestamp = System.currentTimeMillis();
        }
        endTime = rootTrace.exitTimestamp;
        finished = true;
    }

    /**
     * [root unit, start, end, [completed units...]]; null until finished.
     */
    public synchronized JsonArray asJsonArray() {
        if (!finished) {
            return null;
        }
        JsonArray array = new JsonArray();
        array.add(rootTrace.asJsonObject());
        array.add(startTime);
        array.add(endTime);
        JsonArray units = new JsonArray();
        for (EventTraceUnit unit : completedTraces) {
            units.add(unit.asJsonObject());
        }
        array.add(units);
        return array;
    }
}
