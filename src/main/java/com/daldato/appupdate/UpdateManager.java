package com.daldato.appupdate;

import android.content.Context;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's update core: downloads the update apk and keeps where it lies. */
public class UpdateManager {

    static boolean DEBUG = false;

    private static UpdateManager instance;

    private final Context mContext;
    private DownloadThread thread;
    private String archivePath;
    private CheckUpdateCallback checkCallback;
    private StartDownloadCallback downloadCallback;
    private InstallApkCallback installCallback;
    private final List<DXDownloadProgressListener> downloadListeners = new CopyOnWriteArrayList<DXDownloadProgressListener>();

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
        if (downloadCallback != null) {
            downloadCallback.onStartDownload();
        }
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

    public void setDownloadCallback(StartDownloadCallback callback) {
        downloadCallback = callback;
    }

    public void setInstallCallback(InstallApkCallback callback) {
        installCallback = callback;
    }

    /**
     * Opens the system installer on the downloaded archive; callback (or, when null, the one set by
     * setInstallCallback) hears why it could not.
     */
    public void installUpdate(InstallApkCallback callback) {
        if (callback == null) {
            callback = installCallback;
        }
        if (archivePath == null || !new File(archivePath).exists()) {
            if (callback != null) {
                callback.onArchiveNotFound();
            }
            return;
        }
        android.content.pm.PackageInfo archive = mContext.getPackageManager().getPackageArchiveInfo(archivePath, 0);
        if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
            if (callback != null) {
                callback.onInvalidArchive();
            }
            return;
        }
        try {
            if (archive.versionCode <= mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode) {
                if (callback != null) {
                    callback.onVersionOld();
                }
                return;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(new File(archivePath)), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(install);
        if (callback != null) {
            callback.onStartToInstall();
        }
    }

    /** The newer version the last check found, or null. */
    public UpdateResult getUpdateInfo() {
        return UpdateManager2.getInstance().updateResult;
    }

    /**
     * Answers callback from the update result held by UpdateManager2: a newer version, or no
     * update when none is held.
     */
    public void checkUpdate(CheckUpdateCallback callback) {
        checkCallback = callback;
        UpdateResult result = getUpdateInfo();
        if (checkCallback == null) {
            return;
        }
        if (result != null) {
            checkCallback.onUpdateAvailable(result.versionCode, result.versionName,
                    result.description, result.priority, result.extras);
        } else {
            checkCallback.onNoUpate();
        }
    }

    /** The check's callback is no longer told anything. */
    public void cancelCheck() {
        checkCallback = null;
    }

    /** Reports an update event (shown, clicked, ...) through the event reporter. */
    public void reportEvent(String event) {
        EventReporter.getInstance(mContext, null).reportEvent(event);
    }

    /** The markets that can install the update, in order: the app's page on the market. */
    public List<UpdateTarget> getUpdateTargets() {
        List<UpdateTarget> targets = new ArrayList<UpdateTarget>();
        Intent market = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + mContext.getPackageName()));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targets.add(new UpdateTarget(market));
        return targets;
    }

    /** Downloads the archive of the update the last check found (its "update-file-url" extra). */
    public boolean downloadUpdate() {
        UpdateResult result = getUpdateInfo();
        if (result == null || result.extras == null || result.extras.get("update-file-url") == null) {
            return false;
        }
        final String fileName = "update-" + result.versionCode + ".apk";
        boolean started = download((String) result.extras.get("update-file-url"), fileName, new DownloadThread.Listener() {
                    public void onProgress(long done, long total) {
                        for (DXDownloadProgressListener listener : downloadListeners) {
                            listener.onUpdateProgress(mContext, done, total);
                        }
                    }

                    public void onFinished(String filePath) {
                        for (DXDownloadProgressListener listener : downloadListeners) {
                            listener.onDownloadComplete(mContext, filePath, true, 0, filePath, 0);
                        }
                    }

                    public void onFailed(int status) {
                        for (DXDownloadProgressListener listener : downloadListeners) {
                            listener.onDownloadComplete(mContext, fileName, false, 0, null, status);
                        }
                    }
                });
        if (started) {
            for (DXDownloadProgressListener listener : downloadListeners) {
                listener.onDownloadStart(mContext, fileName, 0, -1);
            }
        }
        return started;
    }

    /** The listener is told how the update's downloads go, until it is removed. */
    public void addDownloadListener(DXDownloadProgressListener listener) {
        if (!downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
        }
    }

    public void removeDownloadListener(DXDownloadProgressListener listener) {
        downloadListeners.remove(listener);
    }

    /** The user put the update off: recorded as the "postpone" event. */
    public void postponeUpdate() {
        reportEvent("postpone");
    }
}
