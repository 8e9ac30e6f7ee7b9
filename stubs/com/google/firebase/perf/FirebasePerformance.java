package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

/**
 * Stand-in for Firebase Performance Monitoring, which no registry here serves: traces are timed
 * and written to android.util.Log.
 */
public final class FirebasePerformance {
    private FirebasePerformance() {}

    public static Trace startTrace(String name) {
        return new Trace(name);
    }
}
