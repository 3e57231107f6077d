package com.daldato.launcher.exported;

import android.os.SystemClock;

/** One use of the QR scanner, from its first result to leaving it; its length goes to the stats. */
public class ScanSession {

    private static ScanSession instance;

    private long startedAt = SystemClock.elapsedRealtime();

    public static synchronized ScanSession getInstance() {
        if (instance == null) {
            instance = new ScanSession();
        }
        return instance;
    }

    /** Reports the session's length in seconds; the next use of the scanner starts a new one. */
    public void end() {
        StatsReporter.report("qrcode_session", String.valueOf((SystemClock.elapsedRealtime() - startedAt) / 1000));
        synchronized (ScanSession.class) {
            instance = null;
        }
    }
}
