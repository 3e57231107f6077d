package com.daldato.launcher.exported;

import android.content.Context;

/** Reports a download's state change (2: resumed) for its source. */
public class DownloadStatusReporter {

    public static void report(Context context, long id, String source, int state) {
        StatsReporter.report("download_status", source + "|" + id + "|" + state);
    }
}
