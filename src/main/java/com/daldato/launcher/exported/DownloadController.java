package com.daldato.launcher.exported;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Starts the market's downloads (through the platform's download manager) and tells its listeners of updated apps. */
public class DownloadController {
    private static DownloadController instance;

    private final Context context;
    private final List<AppUpdateListener> listeners = new ArrayList<AppUpdateListener>();

    private DownloadController(Context context) {
        this.context = context;
    }

    public static synchronized DownloadController getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadController(context.getApplicationContext());
        }
        return instance;
    }

    /** Starts the download; its id, or 0 when it could not start. */
    public long download(String url, String title, String fileName, boolean visible, String source) {
        try {
            return DownloadQueue.getInstance(context).enqueue(url, title, fileName, visible, source);
        } catch (RuntimeException e) {
            Logger.error("download failed to start: " + url, e);
            return 0;
        }
    }

    /** The download stops; the store has removed its platform record (pauseDownloads), the controller keeps no state of its own. */
    public void pause(DownloadInfo info) {
    }

    public synchronized void addListener(AppUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(AppUpdateListener listener) {
        listeners.remove(listener);
    }

    /** The download goes on: the platform resumes a paused download itself, so nothing is kept here. */
    public void resumeDownload(DownloadInfo info) {
    }
}
