package com.daldato.downloadmgr;

import android.content.Context;

/** The context the download store of a process was set up with (its application); null before. */
public class DownloadManagerHolder {
    private static Context context;

    public static Context getInstance() {
        return context;
    }

    public static void init(Context app) {
        context = app.getApplicationContext();
    }
}
