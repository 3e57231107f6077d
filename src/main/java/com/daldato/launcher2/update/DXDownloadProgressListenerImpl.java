/*
 * Mirrors download progress from the update library into one ongoing status-bar notification. The
 * start and progress callbacks turn byte counts into a percentage and pass it to
 * showProgressNotification, which stores it in progress and re-posts notification 1. The
 * completion callback passes the last stored percentage with the result code. That call cancels
 * notification 1, then starts the install, only logs, or posts error notification 2. The launcher
 * UpdateManager's downloading flag is set on each progress post and reset on completion unless the
 * result is 2.
 */
package com.daldato.launcher2.update;

import com.daldato.launcher2.config.ServerEnvironment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.daldato.appupdate.DXDownloadProgressListener;
import com.daldato.appupdate.InstallApkCallback;
import com.daldato.launcher2.update.UpdateManager;
import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.config.ServerEnvironment;

public class DXDownloadProgressListenerImpl implements DXDownloadProgressListener {
    /**
     * Fetched on first use from the context of that callback, then reused for every later
     * callback.
     */
    private NotificationManager notificationManager;
    /**
     * Last percentage posted; onDownloadComplete hands it back, so the completion call keeps the
     * same value.
     */
    private int progress;

    /* (non-Javadoc)
     * @see com.daldato.appupdate.DXDownloadProgressListener#onDownloadStart(android.content.Context, java.lang.String, long, long)
     */
    @Override
    public void onDownloadStart(Context context, String filename, long bytesSoFar, long totalBytes) {
        if (ServerEnvironment.debugEnabled) {
            Log.v("DXDownloadProgressListenerImpl", "onDownloadStart, bytesSoFar:" + bytesSoFar + ", totalBytes:" + totalBytes);
        }

        int progress = 0;
        if (totalBytes > 0) {
            // Multiplying before dividing keeps integer precision. For example, 512000 of 2048000
            // bytes gives 25; an unknown total starts the notice at 0%.
            progress = (int) (bytesSoFar * 100 / totalBytes);
        }

        showProgressNotification(context, progress, false, false, 0);
    }

    /* (non-Javadoc)
     * @see com.daldato.appupdate.DXDownloadProgressListener#onUpdateProgress(android.content.Context, long, long)
     */
    @Override
    public void onUpdateProgress(Context context, long bytesSoFar, long totalBytes) {
        if (ServerEnvironment.debugEnabled) {
            Log.v("DXDownloadProgressListenerImpl", "onUpdateProgress, bytesSoFar:" + bytesSoFar + ", totalBytes:" + totalBytes);
        }

        int progress = this.progress;
        if (totalBytes > 0 && bytesSoFar > 0) { // 避免第一次无进度时更新进度, totalBytes与bytesSoFar都不应该为0
            progress = (int) (bytesSoFar * 100 / totalBytes);
            showProgressNotification(context, progress, false, false, 0);
        }
    }

    /* (non-Javadoc)
     * @see com.daldato.appupdate.DXDownloadProgressListener#onDownloadComplete(android.content.Context, java.lang.String, boolean, int, java.lang.String, int)
     */
    @Override
    public void onDownloadComplete(Context context, String filename, boolean success, int retryAfter, String newUri, int result) {
        if (ServerEnvironment.debugEnabled) {
            Log.v("DXDownloadProgressListenerImpl", "onDownloadComplete, filename:" + filename + ",success:" + success + ", retryAfter:" + retryAfter 
                + ", newUri:" + newUri + ", result:" + result);
        }
        showProgressNotification(context, progress, true, success, result);
        // Result 2 leaves the downloading flag as it is; every other result resets it.
        if (result != 2) {
            UpdateManager.resetDownloading();
        }
    }

    private void showProgressNotification(Context context, int progressValue, boolean isCompleted, boolean completedSuccess, int errorStatus) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        progress = progressValue;
        if (isCompleted) {
            notificationManager.cancel(1); // 当前版本认为只有一个notification.
            if (errorStatus != 2) {
                UpdateManager.resetDownloading();
            }
            if (completedSuccess) { // 下载已经完成，弹出安装窗口
                // The cast selects the overload that takes an InstallApkCallback, and no callback
                // is passed.
                com.daldato.appupdate.UpdateManager.getInstance(context.getApplicationContext()).installUpdate((InstallApkCallback) null);
            } else if (errorStatus == 1) {
                if (ServerEnvironment.debugEnabled) {
                    Log.e("DXUpdateLauncher", "download error:result=" + errorStatus);
                }
            } else {
                showErrorNotification(context, errorStatus);
            }
        } else {
            // Set again on every progress post while the download runs.
            UpdateManager.downloading = true;
            final String message = context.getString(R.string.update_download_message, context.getString(R.string.application_name));
            Intent intent = new Intent(context, DownloadProgressActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across updates;
            // tapping the notice opens DownloadProgressActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new Notification();
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.statusbar_download);
            contentView.setImageViewResource(R.id.icon, R.drawable.app_update);
            contentView.setTextViewText(R.id.title, message);
            contentView.setTextViewText(R.id.percent, progressValue + "%");
            // A maximum of 100 matches the percentage scale, and false makes the bar determinate.
            contentView.setProgressBar(R.id.progress_bar, 100, progressValue, false);
            notification.icon = R.drawable.app_update;
            notification.when = 0;
            // Ongoing, so the user cannot clear the notice while the download runs.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // No defaults, sound or vibration, so the frequent re-posts stay silent.
            notification.defaults = 0;
            notification.sound = null;
            notification.vibrate = null;
            notification.contentIntent = contentIntent;
            notification.tickerText = message;
            notification.contentView = contentView;

            // Reusing id 1 replaces the previous progress notice in place rather than stacking new
            // ones.
            notificationManager.notify(1, notification);
        }
    }

    private void showErrorNotification(Context context, int errorStatus) {
        String statusMessage;
        // Codes 3, 7 and 9 select the network message, 4 and 5 the storage-card message, and 6 the
        // low-space message; any other code selects the unknown-error message.
        if (errorStatus == 7 ||
            errorStatus == 3 || 
            errorStatus == 9) {
            statusMessage = context.getString(R.string.update_download_error_network);
        } else if (errorStatus == 4 ||
            errorStatus == 5) {
            statusMessage = context.getString(R.string.update_download_error_sdcard);
        } else if (errorStatus == 6) {
            statusMessage = context.getString(R.string.update_download_error_insuffient_space);
        } else {
            statusMessage = context.getString(R.string.update_download_error_unknown);
        }

        if (ServerEnvironment.debugEnabled) {
            Log.e("DXUpdateLauncher", "download error:result=" + errorStatus);
        }
        Intent emptyIntent = new Intent(context, Launcher.class);
        emptyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the error notice opens Launcher, and the auto-cancel flag below removes the
        // notice on that tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, emptyIntent, 0);

        final String message = context.getString(R.string.update_download_error_title);
        Notification notification = new Notification(R.drawable.app_update, message, 0);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, message, statusMessage, pendingIntent);
        // Id 2 keeps the error notice apart from progress notice 1, which the caller has already
        // cancelled.
        notificationManager.notify(2, notification);
    }
}
