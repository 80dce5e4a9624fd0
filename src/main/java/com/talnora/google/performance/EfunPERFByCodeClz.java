package com.talnora.google.performance;

import com.google.firebase.perf.metrics.Trace;

/**
 * Starts and stops named performance traces.
 */
public class EfunPERFByCodeClz {

    private static EfunPERFByCodeClz instance;

    public static synchronized EfunPERFByCodeClz getInstance() {
        if (instance == null) {
            instance = new EfunPERFByCodeClz();
        }
        return instance;
    }

    /**
     * A new trace with this name, already started.
     */
    public Trace startPerformance(String name) {
        Trace trace = new Trace(name);
        trace.start();
        return trace;
    }

    /**
     * Stops the trace; null is ignored.
     */
    public void stopPerformance(Trace trace) {
        if (trace != null) {
            trace.stop();
        }
    }
}
