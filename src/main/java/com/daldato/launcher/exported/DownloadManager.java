package com.daldato.launcher.exported;

import android.content.Context;

/** The market's downloads as the platform download manager records them. */
public class DownloadManager {
    private static DownloadManager instance;

    private final Context context;

    private DownloadManager(Context context) {
        this.context = context;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The download of the URL, else 0. */
    public long findDownloadId(String url, String title) {
        return DownloadHelper.getInstance(context).findDownloadId(url, title);
    }

    /** Its state (0 running, 1 stopped, 2 done) and file. */
    public DownloadInfo getDownloadInfo(long id) {
        return DownloadHelper.getInstance(context).getDownloadInfo(id);
    }

    /** Stops the downloads (the platform can't pause one: it is removed, and a new download takes it up again). */
    public void pauseDownloads(boolean pause, long[] ids) {
        if (pause && ids.length > 0) {
            ((android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).remove(ids);
        }
    }

    /** Where the market downloads the package from, else null. */
    public String getApkUrl(String packageName) {
        ItemInfo item = MarketDataManager.getInstance().findByPackage(packageName);
        return item == null ? null : item.model.downloadUrl;
    }

    /** Asks the downloads to go on; the first one the platform still knows, else -1 (it resumes paused ones itself). */
    public long restart(boolean visible, long[] ids) {
        for (long id : ids) {
            if (getDownloadInfo(id) != null) {
                return id;
            }
        }
        return -1;
    }
}
