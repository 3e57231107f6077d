package com.nd.hilauncherdev.webconnect.versionupdate;

import java.util.HashMap;
import java.util.Map;

/**
 * The update downloads running now, by url: one download a url.
 */
public class SoftUpdateDownloadManager {

    private static final SoftUpdateDownloadManager INSTANCE = new SoftUpdateDownloadManager();

    private final Map<String, SoftUpdateDownloadThread> threads = new HashMap<String, SoftUpdateDownloadThread>();

    public static SoftUpdateDownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addDownloadThread(String url, SoftUpdateDownloadThread thread) {
        threads.put(url, thread);
    }

    public synchronized boolean isDownloading(String url) {
        return threads.containsKey(url);
    }

    /**
     * Forgets the download of url (it ended).
     */
    public synchronized void unregister(String url) {
        threads.remove(url);
    }

    /**
     * Stops the download of url and forgets it.
     */
    public synchronized void cancel(String url) {
        SoftUpdateDownloadThread thread = threads.remove(url);
        if (thread != null) {
            thread.interrupt();
        }
    }
}
