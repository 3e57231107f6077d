/*
 * Keeps one process-wide update checker. getInstance builds it once and configures the update
 * library object, and each check hands a listener to startCheck, which stores it with the manual
 * flag and starts the library check with a callback that holds this instance. downloadUpdate
 * installs an already saved valid APK or else queues a download. A package-added receiver can
 * restart a background check after a fresh install of the hard-coded package while pendingInstall
 * is set. The listener, manual flag and ready flag are shared mutable state on this one instance.
 */
package com.bd.launcher.module.update;

import com.nd.hilauncherdev.webconnect.versionupdate.smart.SmartUpdateManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.SoftUpdater;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;

import org.json.JSONObject;

public class ClientUpdater implements SoftUpdater {

    /**
     * Callbacks a check reports through; checkUpdate supplies UpdateResultHandler and
     * checkUpdateIfOnline supplies OnlineUpdateListener.
     */
    public static interface UpdateListener {
        public void onFetchFailed(JSONObject response);

        public void onFetchError(JSONObject response);

        public void onFetched(JSONObject response);

        public void onUpdateFound(com.baidu.clientupdate.b.c app_info,
                                  com.baidu.clientupdate.b.d updateResult, com.baidu.clientupdate.b.b_2 callback);
    }

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ClientUpdater instance;

    private BroadcastReceiver packageReceiver;
    com.baidu.clientupdate.a_2 updateManager;
    String downloadPath = "";
    com.baidu.clientupdate.b.d updateResult = null;
    com.baidu.clientupdate.b.c updateInfo = null;
    public static String TAG = "LCClientUpdater";
    String dataDir = null;
    Handler handler;
    Context context;
    private boolean enabled = true;
    UpdateListener listener;
    private boolean manualCheck = false;
    private BroadcastReceiver installReceiver = new InstallReceiver(this);
    private com.baidu.clientupdate.b_2 updateCallback = new UpdateCallbackImpl(this);
    private boolean receiverRegistered = false;
    /** Set once a found update was announced; the update dialog shows itself only then. */
    private boolean ready = false;

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** The update through the phone's app store (the smart update). */
    public void startSmartUpdate() {
        SmartUpdateManager.getInstance().getSmartUpdater().startUpdate(context, null);
    }

    public void setManualCheck(boolean manualCheck) {
        this.manualCheck = manualCheck;
    }

    public boolean isManualCheck() {
        return manualCheck;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first call's context and handler are kept; later calls return the existing instance
     * and ignore their arguments, and the static field keeps that first context for the life of
     * the process.
     */
    public static ClientUpdater getInstance(Context context, Handler handler) {
        synchronized (ClientUpdater.class) {
            if (instance == null) {
                instance = new ClientUpdater(context, handler);
            }
            return instance;
        }
    }

    private ClientUpdater(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        // Must come before initUpdateManager, which configures this object.
        updateManager = com.baidu.clientupdate.a_2.a(context);
        dataDir = LauncherPaths.DOWNLOAD_DIR;
        initUpdateManager();
    }

    /**
     * Runs once, from the constructor, before any check can start.
     */
    private void initUpdateManager() {
        updateManager.a("YOUR_CLIENT_UPDATE_APP_KEY");
        updateManager
                .b(String.valueOf(0));
        updateManager.c(PlatformChecks.getChannelId(context));
        updateManager.a(true);
    }

    @Override
    public void checkUpdate(boolean manual) {
        // Each call creates a new UpdateResultHandler, replacing whatever listener was set before.
        startCheck(new UpdateResultHandler(context, this), manual);
    }

    /**
     * The flag and listener are stored on this shared instance before the library call, so a
     * second check started while one is running replaces those of the first.
     */
    public void startCheck(UpdateListener listener, boolean manual) {
        this.manualCheck = manual;
        this.setListener(listener);
        updateManager.a(updateCallback);
    }

    /**
     * Runs CheckInBackgroundTask through ThreadUtil rather than on the calling thread.
     */
    public void checkInBackground() {
        ThreadUtil.execute(
                new CheckInBackgroundTask(this));
    }

    /**
     * If unregistering throws, the exception is logged and swallowed and both the field and the
     * flag stay set, so registerPackageReceiver will not register a second receiver.
     */
    public void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            try {
                context.unregisterReceiver(packageReceiver);
                packageReceiver = null;
                receiverRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "fail in unregister app add receiver");
            }
        }
    }

    /**
     * A saved APK for the hard-coded package that passes the validity check is installed and
     * nothing is downloaded; an invalid one is deleted first so the new download can take its
     * place.
     */
    final void downloadAppSearch() {
        File file = new File(LauncherPaths.DOWNLOAD_DIR,
                "com.baidu.appsearch");
        if (file.exists()) {
            boolean ok;
            ok = ApkInstaller2.isValidApk(
                    context, file.getAbsolutePath());

            if (ok) {
                ApkInstaller2
                        .install(context, file);
                return;
            }
            file.delete();
        }
        // Dots become underscores to form a drawable resource name; getIdentifier returns 0 when
        // no such drawable exists, and the icon reference then stays null.
        String fileName = "com.baidu.appsearch"
                .replace(".", "_");
        int id = context.getResources().getIdentifier(
                fileName, "drawable", context.getPackageName());
        String diFilePath = com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager
                .getDownloadUrl(context, "com.baidu.appsearch", null, 118);

        String iconUrl = null;

        if (id != 0) {
            iconUrl = "drawable:" + fileName;
        }
        BaseDownloadInfo infoApk = new BaseDownloadInfo(
                "com.baidu.appsearch",
                DownloadFileType.FILE_APK
                        .getId(), diFilePath, "百度手机助手",
                LauncherPaths.DOWNLOAD_DIR, "com.baidu.appsearch", iconUrl);
        // Stores the same fixed code 118 that was passed to getDownloadUrl with the record, under
        // an extra key.
        infoApk.putAdditionInfo("app_analysis_key_flag",
                String.valueOf(118));
        DownloadInfoManager downloadManager = new DownloadInfoManager(
                context);

        downloadManager.addDownloadTask(infoApk);
    }

    /**
     * Returns true when the package is not installed (NameNotFoundException) or its versionCode is
     * at most 16782394, and false only when it is higher.
     */
    public static boolean isAppSearchOutdated(Context context) {
        try {
            int version = context.getPackageManager()
                    .getPackageInfo("com.baidu.appsearch",
                            PackageManager.GET_SIGNATURES).versionCode;
            if (version > 16782394) {
                return false;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Synchronized on this instance and checking both the field and the flag, so repeated calls
     * register at most one receiver.
     */
    public void registerPackageReceiver() {
        synchronized (this) {
            if (packageReceiver == null && !receiverRegistered) {
                packageReceiver = new PackageAdded(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                // Package broadcasts carry the package name in a package: URI, and the filter
                // matches them only with this data scheme.
                filter.addDataScheme("package");
                context.registerReceiver(packageReceiver, filter);
                receiverRegistered = true;
            }
        }
    }

    //pending packageName added receiver
    volatile boolean pendingInstall = false;

    /**
     * Acts only on a fresh install, not a replacement, of the hard-coded package while
     * pendingInstall is set, then clears the flag so that one install starts one background check.
     */
    protected void onPackageAdded(Context context, Intent intent) {
        String packagename = intent.getData().getSchemeSpecificPart();
        boolean isreplace = intent.getBooleanExtra("android.intent.extra.REPLACING",
                false);
        if ("com.baidu.appsearch".equals(packagename) && !isreplace
                && pendingInstall) {
            checkInBackground();
            pendingInstall = false;
        }
    }

    /**
     * The intent carries the update object under "lcupdate_info"; FLAG_ACTIVITY_NEW_TASK lets it
     * be started from a context that is not an activity.
     */
    public static Intent createUpdateIntent(com.baidu.clientupdate.b.c app_info) {
        Intent it = new Intent(
                "com.daldato.dxhome_SHOW_UPDATE_DIALOG");

        it.putExtra("lcupdate_info", app_info);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return it;
    }

    /**
     * Does nothing when offline; online checks count as manual and report to OnlineUpdateListener.
     */
    public void checkUpdateIfOnline() {
        if (BuildUtils.isNetworkAvailable(context)) {
            startCheck(new OnlineUpdateListener(this), true);
        }
    }

    /**
     * The file name is the package name followed directly by field a of the update, and it is
     * appended to the update save dir by plain string concatenation with no separator added.
     */
    private void downloadUpdate(com.baidu.clientupdate.b.c update_info) {

        String allStr = context.getPackageName() + update_info.a;

        File file = new File(LauncherPaths.getUpdateSaveDir() + allStr);

        // A valid saved file is installed at once; a missing or invalid one is downloaded again
        // under the same name by ApkDownloadTask on a worker thread.
        if (file.exists() && ApkInstaller2.isValidApk(context, file.getAbsolutePath()) == true) {
            ApkInstaller2.install(context, file);
        } else {
            ThreadUtil.execute(new ApkDownloadTask(this,
                    update_info, allStr));
        }
    }
}
