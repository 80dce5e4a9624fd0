package com.talnora.google.performance;

import com.google.firebase.perf.metrics.Trace;

/**
 * Creating one runs doWork() inside a trace of the given name.
 */
public abstract class EfunPERFByCodeObj {

    public EfunPERFByCodeObj(String traceName) {
        Trace trace = EfunPERFByCodeClz.getInstance().startPerformance(traceName);
        try {
            doWork();
        } finally {
            EfunPERFByCodeClz.getInstance().stopPerformance(trace);
        }
    }

    public abstract void doWork();
}
