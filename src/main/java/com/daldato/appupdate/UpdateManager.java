package com.daldato.appupdate;

import android.content.Context;

import java.io.File;

/** The app's update core: downloads the update apk and keeps where it lies. */
public class UpdateManager {

    static boolean DEBUG = false;

    private static UpdateManager instance;

    private final Context mContext;
    private DownloadThread thread;
    private String archivePath;

    private UpdateManager(Context context) {
        mContext = context;
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Downloads url into the download folder as fileName, telling listener the progress. */
    boolean download(String url, String fileName, final DownloadThread.Listener listener) {
        if (isDownloading()) {
            return false;
        }
        DownloadNetworkPolicy policy = new DownloadNetworkPolicy(mContext, null);
        policy.url = url;
        policy.fileName = fileName;
        policy.mMimeType = "application/vnd.android.package-archive";
        thread = new DownloadThread(mContext, policy, new DownloadThread.Listener() {
            public void onProgress(long done, long total) {
                listener.onProgress(done, total);
            }

            public void onFinished(String filePath) {
                archivePath = filePath;
                PrefsUtils.savePref(mContext, "archive_path", filePath);
                listener.onFinished(filePath);
            }

            public void onFailed(int status) {
                listener.onFailed(status);
            }
        });
        thread.start();
        return true;
    }

    /** The app started: takes back the archive that a finished download left, while it is still there. */
    public void wakeUp() {
        String path = PrefsUtils.loadPrefString(mContext, "archive_path", null);
        if (path != null && new File(path).exists()) {
            archivePath = path;
        } else if (path != null) {
            PrefsUtils.savePref(mContext, "archive_path", (String) null);
        }
    }

    public boolean isDownloading() {
        return HttpClientFactory.isThreadAlive(thread);
    }

    public void cancelDownload() {
        if (thread != null) {
            thread.cancel();
        }
    }

    String getArchivePath() {
        return archivePath;
    }

    /** The update is installed: the downloaded archive is no longer needed. */
    void onInstalled() {
        if (archivePath != null) {
            new File(archivePath).delete();
            archivePath = null;
            PrefsUtils.savePref(mContext, "archive_path", (String) null);
        }
    }
}
