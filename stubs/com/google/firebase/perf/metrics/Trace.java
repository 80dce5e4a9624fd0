package com.google.firebase.perf.metrics;

import android.util.Log;

/**
 * Stand-in for Firebase Performance's trace: a named span whose duration is logged when it stops.
 */
public class Trace {

    private final String name;
    private long startMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void start() {
        startMillis = System.currentTimeMillis();
    }

    /**
     * Does nothing unless started.
     */
    public void stop() {
        if (startMillis >= 0) {
            Log.i("Trace", name + " took " + (System.currentTimeMillis() - startMillis) + " ms");
            startMillis = -1;
        }
    }
}
