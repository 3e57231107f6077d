/*
 * Shows update download progress as an ongoing status-bar notification and reacts when the
 * download finishes. Start and progress callbacks turn byte counts into a whole percent and pass
 * it to updateNotification, which redraws notification 1. Completion removes that notification,
 * then installs the update on success or posts error notification 2. The last percent and the
 * lazily fetched NotificationManager are kept in fields, so updateNotification must run before
 * showErrorNotification uses the manager.
 */
package com.daldato.launcher.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.appupdate.InstallApkCallback;
import com.daldato.appupdate.DXDownloadProgressListener;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.UpdateHelper;
import com.daldato.appupdate.UpdateManager;
import com.daldato.launcher.style.component.LauncherActivity;

/**
 * A download progress listener, which will manager a notification bar icon, to
 * show the download progress.
 *
 */
public class DXDownloadProgressListenerImpl implements DXDownloadProgressListener {

	/**
	 * Fetched on the first updateNotification call and reused after that; showErrorNotification
	 * relies on it already being set.
	 */
	private NotificationManager notificationManager;
	/**
	 * Last percent shown, reused by onDownloadComplete because the completion callback carries no
	 * byte counts.
	 */
	private int progress;

	@Override
	public void onDownloadStart(Context context, String filename, long bytesSoFar, long totalBytes) {
		if (DebugConfig.DEBUG) {
			Logger.debug("onDownloadStart, bytesSoFar:" + bytesSoFar + ", totalBytes:" + totalBytes);
		}
        int percentDone = 0;
        // Multiplying before dividing keeps the long math from truncating early: 512 of 2048 bytes
        // gives 100*512/2048 = 25, whereas 512/2048*100 would give 0. An unknown total of zero or
        // less shows 0%.
        if (totalBytes > 0) {
            percentDone = (int) (100 * bytesSoFar / totalBytes);
        }
        updateNotification(context, percentDone, false, false, 0);
	}

	@Override
	public void onUpdateProgress(Context context, long bytesSoFar, long totalBytes) {
		if (DebugConfig.DEBUG) {
			Logger.debug("onUpdateProgress, bytesSoFar:" + bytesSoFar + ", totalBytes:" + totalBytes);
		}
        // Unlike onDownloadStart, an unknown total or no bytes yet leaves the notification as it
        // is, so the bar never drops back to 0 mid-download.
        if (totalBytes <= 0 || bytesSoFar <= 0) {
            return;
        }
        int percentDone = (int) (100 * bytesSoFar / totalBytes);
        updateNotification(context, percentDone, false, false, 0);
	}

	@Override
	public void onDownloadComplete(Context context, String filename, boolean success, int retryAfter, String newUri, int result) {
		if (DebugConfig.DEBUG) {
			Logger.debug("onDownloadComplete, filename:" + filename + ",success:" + success
					+ ", retryAfter:" + retryAfter + ", newUri:" + newUri + ", result:" + result);
		}

        // The completed flag makes updateNotification cancel the progress notification instead of
        // redrawing it.
        updateNotification(context, progress, true, success, result);
        // A result of 2 keeps the download state; any other result clears it.
        if (result != 2) {
        	UpdateHelper.resetDownloadState();
        }
	}

	private void updateNotification(Context context, int progress, boolean completed,
            boolean success, int result) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		this.progress = progress;
        if (completed) {
        	// Id 1 is the progress notification posted below, so completion always removes the bar
        	// first.
        	notificationManager.cancel(1);
        	if (result != 2) {
        		UpdateHelper.resetDownloadState();
        	}
            // A successful download goes straight to installation; otherwise a result of 1 is only
            // logged, and any other result gets a user-visible error.
            if (success) {
            	UpdateManager.getInstance(context.getApplicationContext()).installUpdate((InstallApkCallback)null);
            } else if (result != 1) {
            	showErrorNotification(context, result);
            } else {
            	Logger.debug("download error:result=" + result);
            }
        } else {
        	// Marked on every progress redraw, so the shared flag stays set for as long as updates
        	// keep arriving.
        	UpdateHelper.downloading = true;
            String title = context.getString(R.string.update_download_message,
                       context.getString(R.string.app_name));
            Intent intent = new Intent(context, DownloadProgressActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent across the frequent
            // redraws.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notificationUpdate = new Notification();
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.statusbar_download);            
            contentView.setImageViewResource(R.id.icon, R.drawable.app_update);
            contentView.setTextViewText(R.id.title, title);
            contentView.setTextViewText(R.id.percent, progress + "%");
            contentView.setProgressBar(R.id.progress_bar, 100, progress, false);

            notificationUpdate.icon = R.drawable.app_update;
            notificationUpdate.when = 0;
            // Ongoing, with no sound or vibration, so the many progress redraws stay silent and
            // the user cannot swipe the notification away.
            notificationUpdate.flags = Notification.FLAG_ONGOING_EVENT;
            notificationUpdate.defaults = 0;
            notificationUpdate.sound = null;
            notificationUpdate.vibrate = null;
            notificationUpdate.contentIntent = pendingIntent;
            notificationUpdate.tickerText = title;
            notificationUpdate.contentView = contentView;
            notificationManager.notify(1, notificationUpdate);
        }
	}

	private void showErrorNotification(Context context, int result) {
        // Error
        String err_msg = null;
        // Worked case: result 9 falls into the first branch and shows the network message; a value
        // such as 8 matches no branch and shows the unknown error.
        if (result == 7 || result == 3 || result == 9) {
            // Connection or network error.
            err_msg = context.getString(R.string.update_download_error_network);
        } else if (result == 4 || result == 5) {
            // SD card error.
            err_msg = context.getString(R.string.update_download_error_sdcard);
        } else if (result == 6) {
            // Insufficient space.
            err_msg = context.getString(R.string.update_download_error_insuffient_space);
        } else {
            // Unknown error
            err_msg = context.getString(R.string.update_download_error_unknown);
        }

        if (DebugConfig.DEBUG) {
        	Logger.debug("download error:result=" + result);
        }
        Intent intent = new Intent(context, LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, intent, 0);
        String title = context.getString(R.string.update_download_error_title);
        Notification notificationUpdate =
            new Notification(R.drawable.app_update, title, 0);
        notificationUpdate.flags = Notification.FLAG_AUTO_CANCEL;
        notificationUpdate.setLatestEventInfo(context, title, err_msg, pendingIntent);
        // Id 2 is separate from the progress id 1, so the error stays after the progress
        // notification is cancelled; FLAG_AUTO_CANCEL clears it when the user taps it.
        notificationManager.notify(2, notificationUpdate);
	}
}
