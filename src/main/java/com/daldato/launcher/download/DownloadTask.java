package com.daldato.launcher.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldato.dxhome.R;

/** A row of the downloads table: what DownloadController downloads, pauses and resumes. */
public class DownloadTask {
    /** Status 0 and 1 mean the download is still in progress. */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_SUCCESS = 4;
    public static final int STATUS_FAILED = 5;

    public long downloadId;
    public String url;
    public String category;
    public String title;
    public String extra;
    public String path;
    public boolean hidden;
    public int status;
    public long downloadedSize;
    public long totalSize;
    /** The row kind in the download manager's list: 0 the downloading head, 1 a download, 2 the history head, 3 a finished one. */
    public int type;
    /** Where the download came from; 4 is a wallpaper. */
    public int source;
    /** The installed app the download is, when known; its label and icon are shown. */
    public android.content.ComponentName component;
    /** A picture file to show for the download, when there is one. */
    public String iconPath;
    /** The package the downloaded archive holds, once it was read. */
    public String packageName;
    /** The app is installed (set when the list is read). */
    public boolean installed;

    /** The picture shown for a wallpaper download without its own. */
    public static Bitmap defaultIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.download_mgr_wallpaper_default);
    }

    /** The icon shown for an app download without its own. */
    public static Bitmap defaultAppIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.download_mgr_default_icon);
    }
}
