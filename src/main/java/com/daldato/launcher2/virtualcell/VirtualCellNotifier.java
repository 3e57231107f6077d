package com.daldato.launcher2.virtualcell;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.online.DownloadListener;
import com.daldato.launcher2.service.DXInstallService;
import com.daldato.launcher2.theme.ThemePaths;
import com.daldato.launcher2.theme.util.Utils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Show the notification bar notification when some item is downloading
 * from the server(in fact sometime is installing).
 *
 */
public class VirtualCellNotifier implements DownloadListener {
    private static VirtualCellNotifier instance;

    /** The map relation between the downloading item's id and its notification. */
    private HashMap notifications = null;

    private HashMap pendingTitles;

    /** The Notification manager. */
    private NotificationManager notificationManager = null;

    private Context mContext;

    private VirtualCellNotifier(Context context) {
        // Get the notification manager
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        notifications = new HashMap();
        pendingTitles = new HashMap();
        mContext = context;

        // register itself as listener.
        DXHotManager2.getInstance(mContext).addListener(this);
    }

    public static VirtualCellNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new VirtualCellNotifier(context);
        }
        return instance;
    }

    /**
     * Register a download item and record its title as the parameter
     * "itemTitle"'s value.
     * @param url The pathname of the item to be downloaded
     * @param itemTitle The show title of the item
     */
    public void addDownload(String url, String itemTitle) {
        String id = String.valueOf(url.hashCode());
        pendingTitles.put(id, itemTitle);
        DXHotManager2.getInstance(mContext).startDownload(id, url);
    }

    // implements DownloadListener interfaces
    @Override
    public void onDownloadStarted(Context context, String id, long downloadId, long totalBytes) {
        if (!pendingTitles.containsKey(id)) {
            return;
        }

        int iId;
        try {
            iId = Integer.parseInt(id);
        } catch (NumberFormatException ex) {
            return;
        }
        updateNotification(context, iId, 0, false, false, 0);
    }

    @Override
    public void onDownloadEnded(Context context, String id, String fileName, boolean finished, boolean update) {
        if (!pendingTitles.containsKey(id)) {
            return;
        }

        int iId;
        int result;
        try {
            iId = Integer.parseInt(id);
            result = (update ? 1 : 0);
        } catch (NumberFormatException ex) {
            return;
        }
        updateNotification(context, iId, 100, true, finished, result);

        // Copy to external place
        if (finished) {
            String path = fileName;
            String install = getApkPath(iId);
            if (Utils.isExternalStorageMounted()) {
                try {
                    File baseDir = new File(ThemePaths.externalApksDir);
                    if (!baseDir.exists()) {
                        baseDir.mkdirs();
                    }
                    File dest = new File(install);
                    if (dest.exists()) {
                        dest.delete();
                    }

                    FileUtils.copyFile(new File(fileName), dest);

                    // Reset the path to install
                    path = install;
                } catch (Exception ex) {
                    // Just install if failed to copy
                }
            }

            // Install the downloaded file
            Intent intent = new Intent(context, DXInstallService.class);
            intent.putExtra("install", path);
            context.startService(intent);
        }

        // Remove the pending title
        DXHotManager2.getInstance(context.getApplicationContext());
        pendingTitles.remove(id);
    }

    public static String getApkPath(int id) {
        return ThemePaths.externalApksDir + id + ".apk";
    }

    @Override
    public void onDownloadProgress(Context context, String id, long downloadId, long totalBytes) {
        if (!pendingTitles.containsKey(id)) {
            return;
        }

        int iId;
        try {
            iId = Integer.parseInt(id);
        } catch (NumberFormatException ex) {
            return;
        }
        int progress = totalBytes > 0 ? (int) (100 * downloadId / totalBytes) : 0;
        updateNotification(context, iId, progress, false, false, 0);
    }

    /**
     * Update the downloading notification's status according to the parameters.
     * @param context The Context of this application
     * @param id The notification id
     * @param progress The progress of the item downloaded
     * @param allFinished A flag shows whether the download has ended
     * @param isFinished A flag shows whether the download succeeded
     * @param result The result of the download
     */
    public void updateNotification(Context context, int id, int progress, boolean allFinished, boolean isFinished, int result) {
        if (allFinished) {
            cancelNotification(id);
            // If error occurred
            if (!isFinished) {
                if (result != 1) {
                    // Show error message
                    showErrorNotification(context, id, result);
                } else {
                    Log.e("VirtualCellManager", "download error:result=" + result);
                }
            }

        } else {
            String title = (String) pendingTitles.get(String.valueOf(id));
            String tip = context.getString(R.string.notification_hot_downloading, title);

            Intent intent = new Intent(context, DownloadProgressActivity.class);
            intent.putExtra("_id", id);
            intent.putExtra("title", title);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pending = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification n = (Notification) notifications.get(id);
            RemoteViews view;
            if (n == null) {
                view = new RemoteViews(context.getPackageName(),
                        R.layout.notification_download);
                view.setImageViewResource(R.id.download_icon, R.drawable.ic_launcher_logo);
                view.setTextViewText(R.id.status_text, tip);
                view.setTextViewText(R.id.progress_text, progress + "%");
                view.setProgressBar(R.id.progress_bar, 100, progress, false);

                n = new Notification();
                n.icon = R.drawable.ic_launcher_logo;
                n.when = 0L;
                n.flags = Notification.FLAG_ONGOING_EVENT;
                n.defaults = 0;
                n.sound = null;
                n.vibrate = null;
                n.contentIntent = pending;
                n.tickerText = tip;
                n.contentView = view;
                notifications.put(id, n);
            } else {
                view = n.contentView;
                view.setTextViewText(R.id.progress_text, progress + "%");
                view.setProgressBar(R.id.progress_bar, 100, progress, false);

            }
            notificationManager.notify(id, n);
        }
    }

    private void showErrorNotification(Context context, int id, int result) {
        String message;
        switch (result) {
        case 7:
        case 3:
        case 9:
            message = context.getString(2131427405);
            break;
        case 4:
        case 5:
            message = context.getString(2131427408);
            break;
        case 6:
            message = context.getString(2131427409);
            break;
        default:
            message = context.getString(2131427410);
            break;
        }

        Intent intent = new Intent(context, Launcher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, 0);
        String title = context.getString(R.string.notification_hot_error_title);
        Notification n = new Notification(R.drawable.ic_launcher_logo, title, 0L);
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.setLatestEventInfo(context, title, message, pending);
        notificationManager.notify(id, n);
    }

    /**
     * Cancel the notification.
     * @param id the notification's id which is to be canceled
     */
    public void cancelNotification(int id) {
        notificationManager.cancel(id);
    }

}
