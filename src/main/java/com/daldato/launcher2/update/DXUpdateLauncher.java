/*
 * Runs the launcher's update flow: it starts update checks, either silently or behind a progress
 * dialog, handles their results in onNoNewVersion, onCheckNetworkError and onNewUpdate, and reacts
 * to broadcasts about download start, progress, completion and the user's now-or-later choice.
 * Static flags and the two static notification references are shared by every instance and
 * together form the busy state that isBusy tests, so a new check starts only when nothing else is
 * in progress. The user's "don't ask again" choice and the version it applies to persist in shared
 * preferences named after the package. The caller registers extra receivers with
 * registerNewUpdateReceiver, removes them with unregister and frees the update manager with
 * release.
 */
package com.daldato.launcher2.update;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.daldato.appupdate.CheckRequest;
import com.daldato.appupdate.LauncherUpdateInfo;
import com.daldato.launcher2.update.UpdateManager;
import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.config.ServerEnvironment;

import java.util.Calendar;

public class DXUpdateLauncher extends BroadcastReceiver {
	
	// /////////////////////////////////////////////////
	// constants
	// /////////////////////////////////////////////////

	private static final String TAG = "com.daldato.launcher2.update.DXUpdateLauncher";

	/**
	 * These ids keep three notifications apart: the forced-update prompt, the ongoing download
	 * progress and the download error. Each cancel call uses the same id as its notify call.
	 */
	private static final int UPDATE_NOTIFICATION_ID = 1;
	private static final int DOWNLOADING_NOTIFICATION_ID = 2;
	private static final int DOWNLOAD_ERROR_NOTIFICATION_ID = 3;

	/**
	 * Extra keys read in onReceive; the sender of each broadcast must use the same names.
	 */
	public static final String DOWNLOAD_FILENAME = "DOWNLOAD_FILENAME";
	public static final String DOWNLOAD_BYTES_SOFAR = "DOWNLOAD_BYTES_SOFAR";
	public static final String DOWNLOAD_TOTAL_BYTES = "DOWNLOAD_TOTAL_BYTES";
	public static final String DOWNLOAD_RESULT = "DOWNLOAD_RESULT";
	public static final String SUCCESS = "SUCCESS";
	public static final String NO_ASK_AGAIN = "NO_ASK_AGAIN";
	public static final String PACKAGE_NAME = "PACKAGE_NAME";

	/**
	 * Preference keys for the persisted skip choice and the version code it applies to.
	 */
	private static final String SP_UPDATE_NOASKIING_AGAIN = "UPDATE_NOASKIING_AGAIN";
	private static final String SP_UPDATE_NOASKIING_AGAIN_VERSION = "UPDATE_NOASKIING_AGAIN_VERSION";
	
	// /////////////////////////////////////////////////
	// data
	// /////////////////////////////////////////////////

	private Context mContext;
	NotificationManager notificationManager;
	private Handler mHandler;
	private ProgressDialog checkingDialog;
	private AlertDialog latestVersionDialog;
	private AlertDialog confirmDialog;
	private AlertDialog errorDialog;
	private UpdateCallback updateCallback;
	UpdateManager updateManager;

	/**
	 * These are static, so every instance in the process shares them; isBusy and the guards in
	 * onNewUpdate read them.
	 */
	static boolean downloadAskShown = false;
	static boolean errorDialogShown = false;
	static boolean noAskAgain = false;
	static boolean checking = false;
	/**
	 * A non-null reference is taken to mean the notification is showing; nothing asks
	 * NotificationManager itself.
	 */
	static Notification downloadNotification;
	static Notification mustUpdateNotification;
	
	boolean autoCheck;
	static int noAskAgainVersion;
	/**
	 * Details of the last offered update, stored only after onNewUpdate passes its gates;
	 * isForceUpdate and onDownloadLater read them later.
	 */
	public static int newVersionCode;
	public static int updatePriority;
	public static String newVersionName;
	public static String updateDescription;
	
	// /////////////////////////////////////////////////
	// logic
	// /////////////////////////////////////////////////

	public DXUpdateLauncher(Context context, boolean autoCheck) {
		// The handler is created before the callback because the callback is built around it.
		mHandler = new UpdateHandler(this);
		mContext = context;
		this.autoCheck = autoCheck;
		updateManager = UpdateManager.getInstance(context.getApplicationContext());
		updateCallback = new UpdateCallback(mHandler);
		
        // Each new instance reloads the shared static skip state from the preferences file named
        // after the package.
        SharedPreferences sp = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        noAskAgain = sp.getBoolean(SP_UPDATE_NOASKIING_AGAIN, false);
        noAskAgainVersion = sp.getInt(SP_UPDATE_NOASKIING_AGAIN_VERSION, 0);

		// The same receiver is registered once for each download action; NEW_UPDATE is added
		// separately by registerNewUpdateReceiver.
		context.registerReceiver(this, new IntentFilter("com.daldato.launcher2.update.ACTION_UPDATE_DOWNLOAD_START"));
		context.registerReceiver(this, new IntentFilter("com.daldato.launcher2.update.ACTION_UPDATE_DOWNLOAD_PROGRESS"));
		context.registerReceiver(this, new IntentFilter("com.daldato.launcher2.update.ACTION_DOWNLOAD_COMPLETE"));
		context.registerReceiver(this, new IntentFilter("com.daldato.launcher2.update.ACTION_UPDATE_DOWNLOAD_NOW"));
		context.registerReceiver(this, new IntentFilter("com.daldato.launcher2.update.ACTION_UPDATE_DOWNLOAD_LATER"));
	}

	public void unregister() {
		// A single unregisterReceiver call removes this receiver from every filter it was
		// registered with.
		mContext.unregisterReceiver(this);
	}
	
	public void registerNewUpdateReceiver() {
		IntentFilter filter = new IntentFilter("com.daldato.launcher2.update.NEW_UPDATE");
		mContext.registerReceiver(this, filter);
	}
	
    public void startCheckBackground() {
    	log("in startCheckBackground:isDownloading=" + isDownloadNotificationShowing() + ",Launcher.sLC=" + Launcher.instance + ",mContext=" + mContext);
        // The check is skipped while a download or forced-update notification is showing, a check
        // is running, or the error dialog is up.
        if (isBusy()) {
            return;
        }
        
        try {
            // The flag is set before the request, so repeated calls return early; the result
            // methods clear it, and so does the catch below.
            checking = true;
			updateManager.checkUpdate(updateCallback, new CheckRequest(new LauncherUpdateInfo(Launcher.instance)));
		} catch (Exception e) {
            if (ServerEnvironment.debugEnabled)
                Log.e(TAG, "Exception in startCheckBackground");
            // On failure the flag and any checking dialog are cleared, so a later check can start.
            checking = false;
            dismissCheckingDialog();
		}
    }
    
    /**
     * Checks for an update while showing a progress dialog, or reports a network error.
     */
    public void checkForUpdate() {
    	if (isBusy()) {
    		return;
    	}
    	// With no connected network no request is made; the user gets the network error dialog
    	// instead.
    	if (!isNetworkAvailable()) {
    		checking = false;
    		showErrorDialog(mContext.getString(R.string.update_check_error_network), mContext.getString(R.string.update_check_error_title));
    	} else {
    		// The dialog is stored before the check, so the result methods see checkingDialog
    		// non-null and treat this as a check the user started.
    		checkingDialog = createCheckingDialog();
			startCheckBackground();
    	}
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connec = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connec.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network.
        return (info != null && info.isConnected());
    }
    
    public void scheduleCheckUpdate() {
		// random time of day between 10:00 and 22:59, first run tomorrow, repeated daily
		int hourOfDay = (int)(10 + 13 * Math.random());
		int minute = (int)(60 * Math.random());
		int second = (int)(60 * Math.random());
		if (ServerEnvironment.debugEnabled)
			Log.i(TAG, "scheduleCheckUpdate,hour=" + hourOfDay + ",minute=" + minute + ",second=" + second);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hourOfDay);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		// The chosen time is set on today's date, and one day is then added, so the first run is
		// tomorrow even when today's time is still ahead.
		long triggerAt = c.getTimeInMillis();
		triggerAt += AlarmManager.INTERVAL_DAY;
		try {
			// Any exception is swallowed, and then no check is scheduled.
			updateManager.scheduleCheck(triggerAt, AlarmManager.INTERVAL_DAY);
        } catch (Exception e) {
        }    
    }
    
	/**
	 * Returns null if building or showing the dialog throws; a null checkingDialog makes the
	 * result methods treat the check as a background one.
	 */
	public ProgressDialog createCheckingDialog() {
		ProgressDialog dialog = null;
		try {
			dialog = new ProgressDialog(mContext);
			dialog.setTitle(null);
			dialog.setMessage(mContext.getString(R.string.wait_for_checking_update));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new CheckingKeyListener(this));
			dialog.show();
		} catch (Exception e) {
		}
		return dialog;
	}
	
	private void log(String msg) {
		if (ServerEnvironment.debugEnabled) {
			Log.i(TAG, msg);
		}
	}
	
	public void onNoNewVersion() {
		checking = false;
		// Only a check the user started shows the "latest version" dialog; a background check
		// stays silent.
		if (checkingDialog != null) {
			dismissCheckingDialog();
			showLatestVersionDialog();
		}
	}

	final void onCheckNetworkError() {
		checking = false;
		// The error is shown for a user-started check, or while a download notification is
		// showing.
		if (checkingDialog != null || isDownloadNotificationShowing()) {
			dismissCheckingDialog();
			showErrorDialog(mContext.getString(R.string.update_download_error_network), mContext.getString(R.string.update_check_error_title));
		}
	}

	public void dismissCheckingDialog() {
		if (checkingDialog != null) {
			checkingDialog.dismiss();
			checkingDialog = null;
		}
	}

	protected void onNewUpdate(int newVersionCode, String newVersionName, int updatePriority, String updateDescription) {
		checking = false;
		// The offer goes ahead if the user started the check, the priority is nonzero, no skip is
		// stored, or the version differs from the skipped one. For example, with noAskAgain true
		// and version 120 skipped, a background report of 120 at priority 0 is dropped, while 121
		// is offered.
		if ((checkingDialog != null || updatePriority != 0)
				|| !noAskAgain || newVersionCode != noAskAgainVersion) {
			
			// Even then, nothing is offered while a download, an earlier offer or the error dialog
			// is active.
			if (!isDownloadNotificationShowing() && !downloadAskShown && !errorDialogShown) {
				// The details are stored before startDownloadAsk, which needs newVersionName and
				// updateDescription to be non-null.
				DXUpdateLauncher.newVersionName = newVersionName;
				DXUpdateLauncher.updateDescription = updateDescription;
				DXUpdateLauncher.updatePriority = updatePriority;
				DXUpdateLauncher.newVersionCode = newVersionCode;
				dismissCheckingDialog();
				startDownloadAsk();
			}
		}
	}
    
	private void startDownloadAsk() {
		if (!downloadAskShown && !errorDialogShown && !isDownloadNotificationShowing() 
                && newVersionName != null && updateDescription != null) {
			Intent intent = new Intent(mContext, com.daldato.launcher2.update.DownloadAskActivity.class);
			mContext.startActivity(intent);
			// The flag is set once the activity is started, which blocks a second offer.
			downloadAskShown = true;
		}
	}
	
	private void showLatestVersionDialog() {
		LatestVersionClickListener listener = new LatestVersionClickListener(this);
		String title = mContext.getString(R.string.update_notification);
		String message = mContext.getString(R.string.update_notify_newest);
		String posText = mContext.getString(R.string.update_ok);
		latestVersionDialog = createAlertDialog(mContext, title, message, posText, listener);
	}
	
	private void showErrorDialog(String msg, String title) {
		ErrorDialogClickListener listener = new ErrorDialogClickListener(this);
		// The flag stops a second error dialog from stacking on the first, and it also keeps
		// isBusy true.
		if (!errorDialogShown) {
			errorDialog = createAlertDialog(mContext, title, msg, mContext.getString(R.string.update_ok), listener);
			errorDialog.setOnDismissListener(new ErrorDialogDismissListener(this));
			errorDialogShown = true;
		}
	}
	
	public static AlertDialog createAlertDialog(Context context, CharSequence title, CharSequence message, CharSequence posBtn, DialogInterface.OnClickListener posListener) {
		return createAlertDialog(context, title, message, posBtn, posListener, null, null, null, null, null);
	}
	
	/**
	 * Each part is added only when it is non-null, so the short overload gives a dialog with a
	 * single positive button and no cancel listener. AlertKeyListener is attached to every dialog,
	 * and show() both builds and displays it.
	 */
	public static AlertDialog createAlertDialog(Context context, CharSequence title, CharSequence message, CharSequence posBtn, DialogInterface.OnClickListener posListener,
			CharSequence negBtn, DialogInterface.OnClickListener negListener, CharSequence neutralBtn, DialogInterface.OnClickListener neutralListener, DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null)
			builder.setTitle(title);
		if (message != null)
			builder.setMessage(message);
		if (posBtn != null)
			builder.setPositiveButton(posBtn, posListener);
		if (negBtn != null)
			builder.setNegativeButton(negBtn, negListener);
		if (neutralBtn != null)
			builder.setNeutralButton(neutralBtn, neutralListener);
		if (cancelListener != null) {
			builder.setOnCancelListener(cancelListener);
		}
		builder.setOnKeyListener(new AlertKeyListener());
		return builder.show();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			final String action = intent.getAction();
			log("onReceive:" + action);
			
			String pkg = intent.getStringExtra(PACKAGE_NAME);
			// A broadcast whose PACKAGE_NAME extra does not match this package is ignored,
			// including one with no such extra, because equals(null) is false.
			if (!mContext.getPackageName().equals(pkg)) {
				return;
			}
			
			if ("com.daldato.launcher2.update.ACTION_UPDATE_DOWNLOAD_START".equals(action)) {
				// Missing extras default to 0 or false.
				long bytes = intent.getLongExtra(DOWNLOAD_BYTES_SOFAR, 0);
				long totalBytes = intent.getLongExtra(DOWNLOAD_TOTAL_BYTES, 0);
				String fileName = intent.getStringExtra(DOWNLOAD_FILENAME);
				onDownloadStart(fileName, bytes, totalBytes);
			} else if ("com.daldato.launcher2.update.ACTION_UPDATE_DOWNLOAD_PROGRESS".equals(action)) {
				long bytes = intent.getLongExtra(DOWNLOAD_BYTES_SOFAR, 0);
				long totalBytes = intent.getLongExtra(DOWNLOAD_TOTAL_BYTES, 0);
				onDownloadProgress(bytes, totalBytes);
			} else if ("com.daldato.launcher2.update.ACTION_DOWNLOAD_COMPLETE".equals(action)) {
				boolean success = intent.getBooleanExtra(SUCCESS, false);
				int result = intent.getIntExtra(DOWNLOAD_RESULT, 0);
				String fileName = intent.getStringExtra(DOWNLOAD_FILENAME);
				onDownloadComplete(fileName, success, result);
			} else if ("com.daldato.launcher2.update.NEW_UPDATE".equals(action)) {
				// NEW_UPDATE uses its own extra keys rather than the constants above.
				int vc = intent.getIntExtra("new_vc", 0);
				int up = intent.getIntExtra("update-pri", 0);
				String dspt = intent.getStringExtra("update-dspt");
				String vn = intent.getStringExtra("new-vn");
				onNewUpdate(vc, vn, up, dspt);
			} else if ("com.daldato.launcher2.update.ACTION_UPDATE_DOWNLOAD_NOW".equals(action)) {
				startDownload();
			} else if ("com.daldato.launcher2.update.ACTION_UPDATE_DOWNLOAD_LATER".equals(action)) {
				boolean noAskAgain = intent.getBooleanExtra(NO_ASK_AGAIN, false);
				onDownloadLater(noAskAgain);
			}
		} catch (Exception e) {
		}
	}

	/*
	 *  display download notification
	 */
	@SuppressWarnings("deprecation")
	private void onDownloadStart(String fileName, long bytes, long totalBytes) {
		if (notificationManager == null)
			notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Starting a download removes the forced-update notification.
		dismissAllDownloadNotification();
		// The multiplication is done in long before the cast; for example, 2,500,000 of 10,000,000
		// bytes gives 25. A total of 0 gives 0 percent.
		int percent = totalBytes > 0 ? (int) (bytes * 100 / totalBytes) : 0;
		showDownloadNotification(mContext.getApplicationContext(), percent, false, false, 0);
	}

	public void dismissAllDownloadNotification() {
		// notificationManager must already be set; onDownloadStart and startDownload set it before
		// calling this.
		notificationManager.cancel(UPDATE_NOTIFICATION_ID);
		mustUpdateNotification = null;
	}

	@SuppressWarnings("deprecation")
	private void showDownloadNotification(Context context, int percent, boolean done, boolean success, int result) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (done) {
			// When the download is done, the progress notification is removed first and then the
			// outcome is handled.
			cancelDownloadNotification();
			if (success) {
				// download succeeded, detach the observer
				UpdateManager.getInstance(context.getApplicationContext()).setObserver(null);
			} else if (result != 1) {
				showDownloadErrorNotification(result);
			} else {
				Log.e("DXUpdateLauncher", "download error:result=" + result);
			}
		} else {
			String msg = context.getString(R.string.update_download_message, context.getString(R.string.application_name));
			Intent intent = new Intent(context, DownloadProgressActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The first progress event builds the notification with a custom layout. Later events
			// only update the percent text and the bar on the same object, and notify with the
			// same id replaces the old one.
			if (downloadNotification == null) {
				RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.statusbar_download);
				contentView.setImageViewResource(R.id.icon, R.drawable.app_update);
				contentView.setTextViewText(R.id.title, msg);
				contentView.setTextViewText(R.id.percent, percent + "%");
				contentView.setProgressBar(R.id.progress_bar, 100, percent, false);
				
				downloadNotification = new Notification();
				downloadNotification.icon = R.drawable.app_update;
				downloadNotification.when = 0;
				// FLAG_ONGOING_EVENT keeps the progress notification in place when the user clears
				// notifications.
				downloadNotification.flags = Notification.FLAG_ONGOING_EVENT;
				downloadNotification.defaults = 0;
				downloadNotification.sound = null;
				downloadNotification.vibrate = null;
				downloadNotification.contentIntent = pi;
				downloadNotification.tickerText = msg;
				downloadNotification.contentView = contentView;
			} else {
				RemoteViews contentView = downloadNotification.contentView;
				contentView.setTextViewText(R.id.percent, percent + "%");
				contentView.setProgressBar(R.id.progress_bar, 100, percent, false);
			}
			notificationManager.notify(DOWNLOADING_NOTIFICATION_ID, downloadNotification);
		}
	}
    
    /**
     * show a notification describing the download error
     *
     * @param result  error code
     */
	private void showDownloadErrorNotification(int result) {
		String text;
		// The codes fall into four messages: 3, 7 and 9 use the network text, 4 and 5 the storage
		// text, 6 the insufficient-space text, and any other code the unknown text.
		if (result == 7 || result == 3 || result == 9) {
			text = mContext.getString(R.string.update_download_error_network);
		} else if (result == 4 || result == 5) {
			text = mContext.getString(R.string.update_download_error_sdcard);
		} else if (result == 6) {
			text = mContext.getString(R.string.update_download_error_insuffient_space);
		} else {
			text = mContext.getString(R.string.update_download_error_unknown);
		}
		Log.e("DXUpdateLauncher", "download error:result=" + result);
		Intent intent = new Intent(mContext, Launcher.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Tapping the error opens Launcher, and FLAG_AUTO_CANCEL removes the notification on that
		// tap.
		PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent, 0);
		CharSequence title = mContext.getString(R.string.update_download_error_title);
		Notification notification = new Notification(R.drawable.app_update, title, 0);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(mContext, title, text, pi);
		// This relies on notificationManager having been set by the earlier
		// showDownloadNotification call.
		notificationManager.notify(DOWNLOAD_ERROR_NOTIFICATION_ID, notification);
	}
	
	private void onDownloadProgress(long bytes, long totalBytes) {
		int percent = totalBytes > 0 ? (int) (bytes * 100 / totalBytes) : 0;
		showDownloadNotification(mContext.getApplicationContext(), percent, false, false, 0);
	}
	
	public void onDownloadComplete(String fileName, boolean success, int result) {
		if (ServerEnvironment.debugEnabled) {
			Log.i(TAG, "handleDownloadComplete,filename=" + fileName + ",success=" + success + ",result=" + result);
		}
		// Completion is reported as 100 percent with done set, which routes to the outcome branch.
		showDownloadNotification(mContext.getApplicationContext(), 100, true, success, result);
	}
	
	public void cancelDownloadNotification() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		notificationManager.cancel(DXUpdateLauncher.DOWNLOADING_NOTIFICATION_ID);
		// Clearing the reference ends the busy state that a running download causes.
		downloadNotification = null;
	}
	
	public static boolean isDownloadNotificationShowing() {
	    return (downloadNotification != null);
	}
	
	public static boolean isMustUpdateNotificationShowing() {
	    return (mustUpdateNotification != null);
	}
	
	public static boolean isBusy() {
		return isDownloadNotificationShowing() || isMustUpdateNotificationShowing() 
				|| checking || errorDialogShown;
	}
	
	public void onDownloadLater(boolean noAskAgain) {
		// For an optional update the skip choice is stored against newVersionCode and persisted.
		// For a forced update the choice is ignored and the must-update notification is shown
		// instead.
		if (!isForceUpdate()) {
			this.noAskAgain = noAskAgain;
			DXUpdateLauncher.noAskAgainVersion = newVersionCode;
			SharedPreferences sp = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(SP_UPDATE_NOASKIING_AGAIN, this.noAskAgain);
            editor.putInt(SP_UPDATE_NOASKIING_AGAIN_VERSION, noAskAgainVersion);
            // commit writes to storage before returning.
            editor.commit();
		} else {
			showMustUpdateNotification();
		}
	}
	
	private boolean isForceUpdate() {
		// Priorities 1 and 2 make the update forced; 0 and any other value leave it optional.
		boolean forceUpdate = updatePriority == 1
				|| updatePriority == 2;
		return forceUpdate;
	}
	
	/**
	 * In the case of forcing update, show a notification to prompt user
	 * an update is available. If user clicks this notification, he/she 
	 * will be guided to update launcher.
	 */
	@SuppressWarnings("deprecation")
	private void showMustUpdateNotification() {
		// Nothing is posted while a download is running or the notification already exists.
		if (isDownloadNotificationShowing() || isMustUpdateNotificationShowing()) {
			return;
		}
		
		if (notificationManager == null) {
			notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Resources res = mContext.getResources();
		CharSequence contentTitle = res.getText(R.string.update_must_update_notification_title);
		CharSequence contentText = res.getText(R.string.update_must_update_notification_msg);
		
		// The notification is built once and then reused; its ticker, text and intent are
		// refreshed on every call.
		if (mustUpdateNotification == null) {
			mustUpdateNotification = new Notification();
			mustUpdateNotification.icon = R.drawable.app_update;
			mustUpdateNotification.when = 0;
			mustUpdateNotification.flags = Notification.FLAG_ONGOING_EVENT;
			mustUpdateNotification.defaults = 0;
			mustUpdateNotification.sound = null;
			mustUpdateNotification.vibrate = null;
		}
        mustUpdateNotification.tickerText = contentTitle;
        Intent intent = new Intent(mContext, DownloadAskActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Without a PendingIntent the notification is not posted, and the null value is only
        // logged.
        if (pi == null) {
        	if (ServerEnvironment.debugEnabled)
        		Log.i(TAG, "in updateNotification,pi=" + pi);
        } else {
            mustUpdateNotification.setLatestEventInfo(mContext, 
            		contentTitle, contentText, pi);
            notificationManager.notify(UPDATE_NOTIFICATION_ID, mustUpdateNotification);
        }
    }

    public void startDownload() {
    	if (notificationManager == null) {
            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    	}
    	// Starting a download removes the forced-update notification.
    	dismissAllDownloadNotification();
		// If the manager has no pending download, its observer is cleared; otherwise
		// updateCallback becomes its listener.
		if (!updateManager.hasPendingDownload()) {
			updateManager.setObserver(null);
		} else {
			updateManager.setListener(updateCallback);
		}
    }
	

	/**
	 * Dismisses and clears each dialog this instance holds; the static flags are left unchanged.
	 */
	public void dismissAllDialogs() {
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		if (errorDialog != null) {
			errorDialog.dismiss();
			errorDialog = null;
		}
		if (latestVersionDialog != null) {
			latestVersionDialog.dismiss();
			latestVersionDialog = null;
		}
		dismissCheckingDialog();
	}
	
	/**
	 * Releases the update manager.
	 */
	public void release() {
		updateManager.release();
	}
	
}
