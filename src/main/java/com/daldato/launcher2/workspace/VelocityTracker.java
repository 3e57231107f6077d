/*
 * Keeps the latest timestamped samples and derives a per-second rate from the first and last.
 */
package com.daldato.launcher2.workspace;

import java.util.LinkedList;

public class VelocityTracker {
    private static int MAX_SIZE = 8;

    private LinkedList samples = new LinkedList();

    public VelocityTracker() {

    }

    public void addSample(float value) {
        samples.offer(new VelocitySample(value));
        // The oldest samples are dropped first, leaving at most eight.
        while (samples.size() > MAX_SIZE) {
            samples.removeFirst();
        }
    }

    /** Drops every sample, for a new gesture. */
    public void reset() {
        samples.clear();
    }

    public float getVelocity() {
        // One sample or none gives zero.
        if (samples.size() <= 1) {
            return 0;
        }
        VelocitySample first = (VelocitySample) samples.getFirst();
        VelocitySample last = (VelocitySample) samples.getLast();
        // Example: value 100 at 0 ms and 400 at 150 ms gives 300 / 150 * 1000 = 2000 per second.
        int timeGap = (int) (last.time - first.time);
        float valueGap = last.value - first.value;
        // Samples taken in the same millisecond give zero instead of dividing by zero.
        if (timeGap <= 0) {
            return 0;
        } else {
            return valueGap / timeGap * 1000;
        }
    }

    public void clear() {
        samples.clear();
    }
}
