package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.daldato.appupdate.UpdateManager;

/**
 * The launcher's new version as the update service announced it, and the ask dialog: it is shown
 * unless it is up already, a download runs, or the user declined this version for good.
 */
public class UpdateHelper {

    private static final String PREFS = "style_update";
    /** The ask dialog (update/DownloadAskActivity). */
    public static final String ASK_ACTIVITY = "com.daldato.launcher.update.DownloadAskActivity";

    public static int versionCode;
    public static String versionName;
    public static String description;
    /** 0: the user may decline; 1: may not decline; 2: may not even go back. */
    public static int priority;
    public static String fileSize;
    public static volatile boolean askDialogVisible;
    public static volatile boolean downloading;

    public static void setUpdateInfo(int code, String name, String desc, int pri, String size) {
        versionCode = code;
        versionName = name;
        description = desc;
        priority = pri;
        fileSize = size;
    }

    /** Remembers whether the user asked not to be asked again about this version. */
    public static void saveUserChoice(Context context, boolean doNotAskAgain, int code) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("ignored_version", doNotAskAgain ? code : -1).commit();
    }

    public static boolean tryShowUpdateDialog(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (askDialogVisible || downloading
                || (priority == 0 && prefs.getInt("ignored_version", -1) == versionCode)) {
            return false;
        }
        Intent intent = new Intent().setClassName(context, ASK_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Starts downloading the update that the update core found; the download then runs on its own. */
    public static void startDownload(Context context) {
        // the status bar shows how the download goes (the progress notification)
        UpdateManager.getInstance(context).addDownloadListener(PROGRESS_NOTIFIER);
        if (!downloading && UpdateManager.getInstance(context).downloadUpdate()) {
            downloading = true;
        }
    }

    public static void resetDownloadState() {
        downloading = false;
    }

    private Context context;

    public UpdateHelper(Context context) {
        this.context = context;
    }

    /** Asks the update core for a newer version: one is offered through the ask dialog, none is told. */
    public void checkForUpdate() {
        UpdateManager.getInstance(context).checkUpdate(new com.daldato.appupdate.CheckUpdateCallback() {
            public void onNetworkError() {
                ToastUtils.show(context, com.daldato.dxhome.R.string.update_no_update_message, android.widget.Toast.LENGTH_SHORT);
            }

            public void onNoUpate() {
                ToastUtils.show(context, com.daldato.dxhome.R.string.update_notify_newest, android.widget.Toast.LENGTH_SHORT);
            }

            public void onUpdateAvailable(int code, String name, String desc, int pri, java.util.Map<String, String> data) {
                setUpdateInfo(code, name, desc, pri, data == null ? null : data.get("file-size"));
                tryShowUpdateDialog(context);
            }

            public void onNoUpdateAvailable() {
                onNoUpate();
            }
        });
    }

    private static final com.daldato.launcher.update.DXDownloadProgressListenerImpl PROGRESS_NOTIFIER =
            new com.daldato.launcher.update.DXDownloadProgressListenerImpl();
}
