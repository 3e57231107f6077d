package com.daldato.launcher.exported;

/** Times repeated work in numbered slots: the last and the average duration of each, in ms. */
public class Profiler {
    private final long[] started;
    private final long[] total;
    private final int[] count;

    public Profiler(int slots) {
        started = new long[slots];
        total = new long[slots];
        count = new int[slots];
    }

    public void start(int slot) {
        started[slot] = System.currentTimeMillis();
    }

    /** Ends the slot's timing and gives how long it took. */
    public long stop(int slot) {
        long used = System.currentTimeMillis() - started[slot];
        total[slot] += used;
        count[slot]++;
        return used;
    }

    public long average(int slot) {
        return count[slot] == 0 ? 0 : total[slot] / count[slot];
    }

    /** The time the slot has taken in all (its one run's duration when timed once). */
    public long elapsed(int slot) {
        return total[slot];
    }
}
