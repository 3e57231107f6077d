/*
 * Drives the launcher's self-update. It asks the update library for a new version, keeps the
 * result in static fields, and decides from the cached policy and saved preferences whether to
 * open the ask screen or post a notification. Library callbacks are reposted through
 * UpdateHandler, whose handle methods close the progress dialog and show the retry, error or ask
 * UI on the activity. Static flags for checking, downloading and the error dialog are shared by
 * every instance, and isUpdateBusy reads them to refuse overlapping checks. A separate singleton
 * built without an activity holds the apps with updates for the update folder, with a read count
 * and a split by click statistics.
 */
package com.daldato.launcher2.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.daldato.appupdate.CheckUpdateCallback;
import com.daldato.appupdate.InstallApkCallback;
import com.daldato.appupdate.StartDownloadCallback;
import com.daldato.appupdate.UpdateResult;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.R;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.workspace.ShortcutInfo;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.util.LauncherUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class UpdateManager implements StartDownloadCallback, CheckUpdateCallback, InstallApkCallback {
    /**
     * Message codes shared by the library callbacks and UpdateHandler. Each callback removes
     * pending copies before it sends, so at most one message of each code is queued.
     */
    static final int MSG_NO_UPDATE = 0;

    static final int MSG_NETWORK_ERROR = 1;

    static final int MSG_UPDATE_AVAILABLE = 2;

    /** 0 - 每天提醒一次，1 - 每6小时提醒一次，2 - 每次提醒 */
    public static int checkPolicy = 0;

    /**
     * Cached from the last update result. A versionCode of 0 means nothing is cached, and
     * isAvailable then asks the library again.
     */
    public static int versionCode = 0;
    public static String versionName = "";
    public static String description = "";
    /**
     * Same fallback that formatApkSize returns when the size can't be read.
     */
    public static String apkSize = "2.00M";

    /**
     * Notification ids: the progress and success ids are cancelled by the cancel paths, and the
     * available id is reused by showUpdateNotification so a newer notice replaces the old one.
     */
    public static final int UPDATING_PROGRESS_ID = 1;

    public static final int UPDATING_SUCCESS_ID = 2;

    public static final int UPDATEING_AVAILABLE_ID = 3;

    private Activity mActivity;

    /**
     * While true, handleUpdateAvailable only closes the progress dialog and does not open the ask
     * screen.
     */
    static boolean askDialogShowing = false;

    /**
     * Set when showErrorDialog builds a dialog and cleared by DismissResetListener or
     * dismissDialogs. While set, no second error dialog is shown and isUpdateBusy reports busy.
     */
    static boolean errorDialogShowing = false;
    private AlertDialog errorDialog;

    /**
     * True from startCheck until a result message, the Back key in the progress dialog, a thrown
     * checkUpdate or dismissDialogs clears it.
     */
    static boolean checkingUpdate = false;
    private AlertDialog retryDialog;

    /**
     * Set by onStartDownload and cleared by cancelDownload, resetDownloading and
     * ProgressCancelListener.
     */
    static boolean downloading = false;

    /**
     * Library singleton for the application context; destroy sets it to null.
     */
    com.daldato.appupdate.UpdateManager updater;

    private ProgressDialog progressDialog;

    /**
     * The handler binds to the looper of the thread that builds the manager, so instances must be
     * built on a looper thread such as the main thread.
     */
    private Handler mHandler = new UpdateHandler(this);

    private static UpdateManager instance;

    /** The apps the update check found newer versions of; empty until a check fills it. */
    private final ArrayList<ShortcutInfo> items = new ArrayList<ShortcutInfo>();

    /** The shared manager of the app-update list; it has no activity for dialogs. */
    public static synchronized UpdateManager getInstance(Context context) {
        // The method is synchronized, so concurrent first calls still create one instance.
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    private UpdateManager(Context context) {
        // Uses the application context, so the library never holds this instance's activity.
        updater = com.daldato.appupdate.UpdateManager.getInstance(context.getApplicationContext());
    }

    public ArrayList<ShortcutInfo> getItems() {
        return items;
    }

    public int getUpdateCount() {
        return items.size();
    }

    /** Every found update counts as unread; the dock's badge shows them. */
    public int getUnreadCount() {
        // Counts found updates beyond those seen when the folder last opened, never below zero.
        // For example, 5 updates with 3 seen gives 2, and if refresh has since dropped the list to
        // 2 with 3 seen, the result is 0.
        return Math.max(0, items.size() - seenCount);
    }

    /**
     * Each call builds a new manager with its own dialogs and handler, while the static flags and
     * cached version data are shared with every other instance.
     */
    public UpdateManager(Activity activity) {
        this.mActivity = activity;
        updater = com.daldato.appupdate.UpdateManager.getInstance(activity.getApplicationContext());
    }

    /**
     * 检查网络是否连通
     */
    private boolean isNetworkAvailable() {
        // Needs an instance built from an Activity, since mActivity is dereferenced.
        ConnectivityManager connManager = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The dialog can't be cancelled, so Back is handled by BackKeyListener. Any exception is
     * swallowed, and the method returns null if construction failed, which later makes
     * handleNoUpdate skip the retry dialog.
     */
    private ProgressDialog showProgressDialog() {
        ProgressDialog dialog = null;
        try {
            dialog = new ProgressDialog(mActivity);

            dialog.setTitle(null);
            dialog.setMessage(mActivity.getString(R.string.can_use_launcher_when_checking));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new BackKeyListener(this));
            dialog.show();
        } catch (Exception ex) {
        }
        return dialog;
    }

    public void log(String info) {
        if (ServerEnvironment.debugEnabled) {
            Log.e("DXUpdateLauncher", info);
        }
    }

    /**
     * The retry dialog appears only while this manager's progress dialog still exists, so a check
     * whose dialog was closed with Back ends quietly.
     */
    final void handleNoUpdate() {
        checkingUpdate = false;
        if (progressDialog != null) {
            dismissProgressDialog();
            // 弹出一个提示框，提示没有更新
            showRetryDialog();
        }
    }

    /**
     * Unlike the no-update case, the error also shows during a download with no progress dialog
     * open; showErrorDialog itself avoids a second one.
     */
    final void handleNetworkError() {
        checkingUpdate = false;
        if (progressDialog != null || isDownloading2()) {
            dismissProgressDialog();
            // 弹出一个提示框，提示更新出错
            showErrorDialog(mActivity.getString(R.string.update_neterror_message),
                    mActivity.getString(R.string.update_network_error));
        }
    }

    /**
     * Nulling the field makes repeated calls harmless and tells handleNoUpdate that no dialog is
     * open.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Policy 2 always prompts. Policy 0 never prompts for the version saved with no-ask-again, and
     * otherwise prompts once per calendar day. Policy 1 prompts only after more than 6 hours since
     * the last handled time, so a handle at 08:00 blocks until after 14:00. Any other policy value
     * gives false.
     */
    private static boolean shouldPromptUpdate(Context context) {
        boolean shouldPrompt = false;
        if (checkPolicy == 2) {
            shouldPrompt = true;
        } else if (checkPolicy == 0) {
            // 对照版本，不再提醒
            if (isNoAskAgain(context) && versionCode == getNoAskAgainVersion(context)) {
                shouldPrompt = false;
            } else {
                shouldPrompt = true;
                try {
                    // The Date getters work in the default time zone. So with policy 0, a prompt
                    // handled at 23:50 allows another at 00:10, because the day differs.
                    Date now = new Date(System.currentTimeMillis());
                    Date lastPrompt = new Date(getLastHandleTime(context));
                    // Suppresses the prompt when getDate(), month and year of now match the last
                    // handled time. If the comparison throws, the prompt stays on.
                    if (now.getDate() == lastPrompt.getDate() &&
                            now.getMonth() == lastPrompt.getMonth() &&
                            now.getYear() == lastPrompt.getYear()) {
                        shouldPrompt = false;
                    }
                } catch (Exception ex) {

                }
            }
        } else if (checkPolicy == 1) {
            // 6 * 3600 * 1000 is 21,600,000 ms, which fits in an int. With no saved time the
            // stored value is 0, so the gap is huge and the prompt shows.
            if (System.currentTimeMillis() - getLastHandleTime(context) > 6 * 3600 * 1000) {
                shouldPrompt = true;
            }
        }
        return shouldPrompt;
    }

    /**
     * Returns 0 when no time has ever been saved.
     */
    public static long getLastHandleTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        long lastPrompt = settings.getLong("pref_last_handle_available_time", 0);
        return lastPrompt;
    }

    public static void saveLastHandleTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("pref_last_handle_available_time",
                System.currentTimeMillis());
        // commit writes the preference before returning, so a check that follows already sees the
        // new time.
        editor.commit();
    }

    /**
     * 有可用更新时，按提醒策略打开下载询问界面
     */
    public void handleUpdateAvailable() {
        // isAvailable may fetch and cache update info as a side effect, and it returns false
        // unless the cached version beats the installed one.
        if (mActivity == null || mActivity.isFinishing() || !isAvailable())
            return;
        // While a download or another update dialog is active, only the progress dialog is closed
        // and no ask screen opens.
        if (isDownloading2() || askDialogShowing || errorDialogShowing) {
            dismissProgressDialog();
            return;
        }

        dismissProgressDialog();
        // When started from a PreferenceActivity the ask screen opens whatever the policy says,
        // and this choice is passed on as an extra.
        boolean openFromMenu = mActivity instanceof PreferenceActivity ? true : false; // PreferenceActiviy表示app是从菜单打开的
        if (openFromMenu || shouldPromptUpdate(mActivity.getApplicationContext())) {
            // Saving the time before starting the screen makes the daily and 6-hour policies count
            // from this prompt.
            saveLastHandleTime(mActivity);

            Intent intent = new Intent(mActivity, DownloadAskActivity.class);
            intent.putExtra("activity_start_from_menu", openFromMenu);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 弹出一个重试对话框
     */
    private void showRetryDialog() {
        DialogInterface.OnClickListener noopListener = new NeutralClickListener(this);
        retryDialog = createAlertDialog(this.mActivity,
                mActivity.getString(R.string.update_no_update_message),
                mActivity.getString(R.string.update_can_use_message),
                mActivity.getString(R.string.update_ok), noopListener);
    }

    /**
     * Takes the message first and the title second, which is the reverse of createAlertDialog's
     * order. The flag is set only after the dialog was built and shown.
     */
    private void showErrorDialog(String text, String title) {
        DialogInterface.OnClickListener noopListener = new DismissClickListener(this);
        if (!errorDialogShowing) {
            errorDialog = createAlertDialog(this.mActivity, title, text,
                    mActivity.getString(R.string.update_ok), noopListener);
            errorDialog.setOnDismissListener(new DismissResetListener(this));
            errorDialogShowing = true;
        }
    }

    /**
     * Builds a dialog with only a positive button and no cancel listener.
     */
    public static AlertDialog createAlertDialog(Context context, CharSequence aTitle,
            CharSequence aMessage, CharSequence positiveButton,
            DialogInterface.OnClickListener positiveListener) {
        return createAlertDialog(context, aTitle, aMessage, positiveButton, positiveListener,
                null, null, null, null, null);
    }

    /**
     * A null label leaves that button out, while a present button may have a null listener.
     * KeyConsumeListener is always attached, and show displays the dialog before returning it, so
     * the context must be able to host a dialog window.
     */
    public static AlertDialog createAlertDialog(Context context, CharSequence aTitle,
            CharSequence aMessage,
            CharSequence positiveButton, DialogInterface.OnClickListener positiveListener,
            CharSequence negativeButton, DialogInterface.OnClickListener negativeListener,
            CharSequence neutralButton, DialogInterface.OnClickListener neutralListener,
            DialogInterface.OnCancelListener onCancelListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (aTitle != null)
            dialog.setTitle(aTitle);
        if (aMessage != null)
            dialog.setMessage(aMessage);
        if (positiveButton != null)
            dialog.setPositiveButton(positiveButton, positiveListener);
        if (negativeButton != null)
            dialog.setNegativeButton(negativeButton, negativeListener);
        if (neutralButton != null)
            dialog.setNeutralButton(neutralButton, neutralListener);
        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
        dialog.setOnKeyListener(new KeyConsumeListener());
        return dialog.show();
    }

    /**
     * 判断是否正在下载更新
     * 
     * @return true如果正在下载
     */
    public static boolean isDownloading2() {
        return downloading;
    }

    /**
     * Any of the three shared flags makes startCheck return at once without any UI.
     */
    public static boolean isUpdateBusy() {
        if (ServerEnvironment.debugEnabled) {
            Log.e("DXUpdateLauncher", "isUpdating isDownloading()="
                    + isDownloading2() + ",sCheckingUpdate="
                    + checkingUpdate + ",sIsShowingDownloadErrorDialog="
                    + errorDialogShowing);
        }
        return isDownloading2() || checkingUpdate || errorDialogShowing;
    }

    /**
     * With policy 0, shouldPromptUpdate stays silent only while the cached versionCode equals the
     * saved one. Saving 120 therefore still prompts for version 121.
     */
    public static void saveNoAskAgain(Context context, boolean check, int verCode) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("UPDATE_NOASKIING_AGAIN", check);
        editor.putInt("UPDATE_NOASKIING_AGAIN_VERSION", verCode);
        editor.commit();
    }

    public static boolean isNoAskAgain(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to false when never saved.
        return settings.getBoolean("UPDATE_NOASKIING_AGAIN", false);
    }

    public static int getNoAskAgainVersion(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to 0 when never saved.
        return settings.getInt("UPDATE_NOASKIING_AGAIN_VERSION", 0);
    }

    /**
     * 关闭与对话框相关的内容
     */
    public void dismissDialogs() {
        // Besides closing the dialogs, the method clears the checking and error flags so a later
        // startCheck isn't refused by isUpdateBusy.
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (retryDialog != null) {
            retryDialog.dismiss();
            retryDialog = null;
        }

        checkingUpdate = false;
        errorDialogShowing = false;
        dismissProgressDialog();
    }

    /**
     * Needs an activity-built instance for the notification service. It clears the flag and the
     * progress notification before asking the library to stop.
     */
    public void cancelDownload() {
        downloading = false;
        NotificationManager notificationManager = (NotificationManager) mActivity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(UPDATING_PROGRESS_ID);
        updater.cancelDownload();
    }

    public boolean isAvailable() {
        if (versionCode == 0) {
            // 缓存的更新信息为空时重新获取
            UpdateResult updateResult = updater.getUpdateInfo();
            if (updateResult != null) {
                cacheUpdateInfo(updateResult);
            }
        }
        // Strictly newer only: a cached version equal to the installed one, or the 0 of an empty
        // cache, gives false.
        return versionCode > LauncherApplication.versionCode;
    }

    /**
     * A null result is ignored, so the previous cache stays.
     */
    public static void cacheUpdateInfo(UpdateResult updateResult) {
        if (updateResult != null) {
            setUpdateInfo(updateResult.versionCode, updateResult.versionName,
                    updateResult.description, updateResult.priority, formatApkSize(updateResult.extras));
        }
    }

    /**
     * Returns the library's result even when it is null, and in that case leaves the cache as it
     * was.
     */
    public UpdateResult fetchUpdateInfo() {
        UpdateResult ret = updater.getUpdateInfo();
        cacheUpdateInfo(ret);
        return ret;
    }

    /**
     * The result's priority becomes checkPolicy, which drives shouldPromptUpdate.
     */
    public static void setUpdateInfo(int nVersionCode, String nVersionName,
            String nDescription, int nPolicy, String nApkSize) {
        versionCode = nVersionCode;
        versionName = nVersionName;
        description = nDescription;
        checkPolicy = nPolicy;
        apkSize = nApkSize;
    }

    /**
     * Posts nothing during a download or when the policy says not to prompt. Only after a
     * successful post does it save the handled time and report an nf event.
     */
    public static void showUpdateNotification(Context context) {
        if (isDownloading2()) {
            return;
        }

        // 只有符合提醒策略，才在状态栏提示
        if (shouldPromptUpdate(context.getApplicationContext()) == false) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // 设置标题
        CharSequence notifyTicker = context.getResources().getText(
                IconUtilities.selectDxRomValue(
                        R.string.update_dialog_message1, R.string.update_dialog_message1_cmcc));
        String notifyText = context.getString(
                R.string.update_appAlert_body,
                LauncherUtils.getVersionName(context, context.getPackageName()),
                versionName, apkSize);

        Notification notification = new Notification();
        notification.icon = R.drawable.dx_ic_notification;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.when = 0;
        notification.defaults = Notification.DEFAULT_VIBRATE
                | Notification.DEFAULT_LIGHTS;
        notification.tickerText = notifyTicker;

        Intent intent = new Intent(context, DownloadAskActivity.class);
        intent.putExtra("activity_start_from_notification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one pending intent for the ask screen,
        // with its extras replaced on each post.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (pi == null) {
            if (ServerEnvironment.debugEnabled) {
                Log.i("DXUpdateLauncher", "in updateNotification,pi=" + pi);
            }
        } else {
            notification.setLatestEventInfo(context, notifyTicker, notifyText,
                    pi);
            // The same id every time, so a new notice replaces any earlier one.
            notificationManager.notify(UPDATEING_AVAILABLE_ID, notification);
            saveLastHandleTime(context);
            com.daldato.appupdate.UpdateManager.getInstance(context).reportEvent("nf");
        }
    }

    @Override
    public void onUpdateAvailable(int newVersionCode, String newVersionName, String description, int checkPolicy,
            Map extra) {
        // The parameters description, checkPolicy and apkSize shadow the static fields, and
        // setUpdateInfo stores them into the statics.
        String apkSize = formatApkSize(extra);
        log("update available, new version code:" + newVersionCode + ", new version name:"
                + newVersionName + ", description:" + description + ", priority:" + checkPolicy
                + ",apkSize=" + apkSize);
        setUpdateInfo(newVersionCode, newVersionName, description, checkPolicy, apkSize);
        // Removing first keeps a single pending message even if the library reports twice.
        mHandler.removeMessages(MSG_UPDATE_AVAILABLE);
        mHandler.sendEmptyMessage(MSG_UPDATE_AVAILABLE);
    }

    /**
     * Converts a byte count string to megabytes with two decimals, for example 3145728 becomes
     * 3.00M. A null map, a missing key or a value parseInt rejects, including one above
     * Integer.MAX_VALUE, gives 2.00M. String.format uses the default locale, so the decimal
     * separator may be a comma.
     */
    public static String formatApkSize(Map extra) {
        String apkSize = "2.00M";
        try {
            String fileSizeStr = (String) extra.get("update-file-size"); // in bytes
            apkSize = String.format("%1.2fM", Integer.parseInt(fileSizeStr) / (1024 * 1024f));
        } catch (Exception ex) {

        }
        return apkSize;
    }

    @Override
    public void onNetworkError() {
        // Reposted so that handleNetworkError runs on the handler's thread.
        log("Network error");
        mHandler.removeMessages(MSG_NETWORK_ERROR);
        mHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
    }

    @Override
    public void onNoUpate() {
        // Reposted so that handleNoUpdate runs on the handler's thread.
        log("no update");
        mHandler.removeMessages(MSG_NO_UPDATE);
        mHandler.sendEmptyMessage(MSG_NO_UPDATE);
    }

    /**
     * This library callback and the ones below only log, apart from onStartDownload, which also
     * sets the downloading flag.
     */
    @Override
    public void onArchiveNotFound() {
        log("apk not found");
    }

    @Override
    public void onInvalidArchive() {
        log("invalid apk");
    }

    @Override
    public void onVersionOld() {
        log("version too old");
    }

    @Override
    public void onStartToInstall() {
        log("start to install");
    }

    @Override
    public void onStartDownload() {
        downloading = true;
        log("start to download");
    }

    @Override
    public void onNoUpdateAvailable() {
        log("no update available");
    }

    /**
     * Builds a fresh manager for the activity and binds it to the library, but does not start a
     * check itself.
     */
    public static void checkForUpdate(final Activity activity) {
        UpdateManager manager = new UpdateManager(activity);
        manager.bindUpdateCallbacks();
    }

    private void bindUpdateCallbacks() {
        // With no download running the install callback is cleared. During a download this manager
        // becomes the download callback, so its start and errors reach this activity's manager.
        if (!updater.isDownloading()) {
            updater.setInstallCallback(null);
        } else {
            updater.setDownloadCallback(this);
        }
    }

    /** Downloads the update archive straight from the update server. */
    public static void startDownload(Context context) {
        // Works without an activity, through the library instance for the given context.
        com.daldato.appupdate.UpdateManager.getInstance(context).downloadUpdate();
    }

    /** On the DX ROM the launcher comes and is updated with the ROM, so it checks for no update itself. */
    public static boolean isUpdateDisabled() {
        return com.daldato.launcher2.common.DisplayUtils.isDxRom();
    }

    public static void resetDownloading() {
        downloading = false;
    }

    public void startCheck() {
        log("in startCheck:isDownloading=" + isDownloading2() + ",Launcher.instance=" + Launcher.instance
                + ",mActivity=" + mActivity + ",isUpdating()=" + isUpdateBusy());

        // Busy means a check, a download or an error dialog is already active; the method then
        // does nothing.
        if (isUpdateBusy()) {
            return;
        }

        // Without a network no check starts, and the error dialog appears unless one is already
        // showing.
        if (!isNetworkAvailable()) {
            checkingUpdate = false;
            showErrorDialog(mActivity.getString(R.string.network_is_disabled), mActivity
                    .getString(R.string.update_network_error));
            return;
        }
        progressDialog = showProgressDialog();

        {
            try {
                // The flag is set before checkUpdate, so a second startCheck during the call is
                // refused. If checkUpdate throws, the flag is cleared again.
                checkingUpdate = true;
                updater.checkUpdate(this);
            } catch (Exception ex) {
                checkingUpdate = false;
                if (ServerEnvironment.debugEnabled) {
                    Log.e("DXUpdateLauncher", "Exception in startCheckBackground");
                }
            }
        }
    }

    /**
     * After this call, any method that uses mActivity or updater throws; BackKeyListener alone
     * checks updater for null.
     */
    public void destroy() {
        mActivity = null;
        updater = null;
    }

    /** Leaves out the apps whose updates are now ignored, so the counts show only the others. */
    public void refresh() {
        // Items without an intent or a component stay in the list. seenCount is not changed, which
        // is why getUnreadCount clamps at zero.
        java.util.List<String> ignored = com.daldato.launcher2.util.AppPrefs.getUpdateIgnoreList(
                com.daldato.launcher2.LauncherApplication.instance);
        for (java.util.Iterator<ShortcutInfo> it = items.iterator(); it.hasNext();) {
            ShortcutInfo info = it.next();
            if (info.intent != null && info.intent.getComponent() != null
                    && ignored.contains(info.intent.getComponent().getPackageName())) {
                it.remove();
            }
        }
    }

    // ---- the update folder (folder.update.UpdatePromptFolder) lists these ----

    /** How many updates the update folder showed when it last opened; the rest are unread. */
    private int seenCount;

    /** The update folder opened: the updates found so far count as read. */
    public void onFolderOpened() {
        // Marks every update found so far as read, so getUnreadCount gives 0 until the list grows.
        seenCount = items.size();
    }

    /** The updates of apps the user opened (the launcher's click counts), as the folder lists them. */
    public java.util.List<com.daldato.launcher2.folder.update.UpdateItem> getFrequentUpdates() {
        return getUpdates(true);
    }

    /** The updates of the other apps. */
    public java.util.List<com.daldato.launcher2.folder.update.UpdateItem> getNotFrequentUpdates() {
        return getUpdates(false);
    }

    /**
     * Iterates over a copy, so changes to items made during the loop can't break the iteration.
     * The package comes from the component, or else from the intent's package, and items without
     * either are skipped. Each remaining item goes into exactly one of the two lists.
     */
    private java.util.List<com.daldato.launcher2.folder.update.UpdateItem> getUpdates(boolean frequent) {
        Context context = LauncherApplication.instance;
        java.util.List<com.daldato.launcher2.folder.update.UpdateItem> updates =
                new ArrayList<com.daldato.launcher2.folder.update.UpdateItem>();
        for (ShortcutInfo info : new ArrayList<ShortcutInfo>(items)) {
            String packageName = info.intent == null ? null
                    : info.intent.getComponent() != null ? info.intent.getComponent().getPackageName()
                    : info.intent.getPackage();
            if (packageName == null || isUsed(context, packageName) != frequent) {
                continue;
            }
            com.daldato.launcher2.folder.update.UpdateItem item = new com.daldato.launcher2.folder.update.UpdateItem();
            item.packageName = packageName;
            item.title = info.title;
            item.url = info.uri;
            // Without an application context the item has no icon.
            if (context != null) {
                item.icon = info.getIcon(com.daldato.launcher2.icon.IconCache.getInstance(context));
            }
            updates.add(item);
        }
        return updates;
    }

    /** Whether the app was opened from the desktop, the drawer or the drawer's list (LauncherStatDb counts). */
    private static boolean isUsed(Context context, String packageName) {
        // Treated as used when the three click counts for the package sum above zero. A missing
        // context, a missing row or a failed query counts as not used, and the cursor is always
        // closed.
        if (context == null) {
            return false;
        }
        android.database.Cursor c = null;
        try {
            c = context.getContentResolver().query(
                    com.daldato.launcher2.preference.ApplicationsContract.CONTENT_URI_NO_NOTIFY,
                    new String[] { "clickindesktop", "clickindrawer", "clickindrawerlist" }, "name=?",
                    new String[] { packageName }, null);
            return c != null && c.moveToFirst() && c.getInt(0) + c.getInt(1) + c.getInt(2) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
