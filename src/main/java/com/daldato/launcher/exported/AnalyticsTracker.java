package com.daldato.launcher.exported;

/** Usage counts of the QR code scanner. */
public class AnalyticsTracker {

    /** Counts one opening of the scanner. */
    public static void recordLaunch() {
        StatsReporter.report("qrcode", "launch");
    }
}
