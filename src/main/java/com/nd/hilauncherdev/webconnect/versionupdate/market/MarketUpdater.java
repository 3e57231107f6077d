/*
 * Starts a one-tap update through an app-market SDK and gets the market app onto the device first
 * when it is missing. checkUpdate runs CheckUpdateTask on a ThreadUtil thread with a fresh
 * UpdateInfo. startUpdate hands the update to the SDK when the market is installed. Otherwise it
 * registers a package-added receiver once, then either installs a saved, valid APK or starts
 * MarketDownloadTask. When the receiver sees the market package installed, it starts the SDK
 * update and unregisters itself, so the update continues after installation.
 */
package com.nd.hilauncherdev.webconnect.versionupdate.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.MarketSdk;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.LauncherDirs;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ApkInstaller;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;

/**
 * 一键升级应用市场
 */
public class MarketUpdater implements UpdateManager.Updater {

    /**
     * Static so repeated startUpdate calls register a single receiver while one is pending; the
     * receiver clears it after it fires.
     */
    public static PackageAddedReceiver receiver = null;

    @Override
    public boolean initSdk(Context context) {
        // Reports false instead of throwing when the SDK's init throws.
        boolean ok = true;
        try {
            MarketSdk.getInstance().init(context, "YOUR_APP_ID", "YOUR_APP_KEY");
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }

        return ok;
    }

    @Override
    public void checkUpdate(final Context context, final UpdateCallback callback) {
        final UpdateInfo info = new UpdateInfo();
        // The fresh UpdateInfo and the callback go to CheckUpdateTask, which runs on a ThreadUtil
        // thread instead of the caller's.
        ThreadUtil.execute(new CheckUpdateTask(this,info,context,callback));
    }

    @Override
    public void startUpdate(final Context context, final UpdateInfo info) {
        if (MarketSdk.getInstance().isMarketInstalled()) {
            MarketSdk.getInstance().startUpdate();
            StatisticsReporter.submitEventLabel(context, 14071502, "sj");
        } else {
            // Registered on the launcher context, not the caller's, and unregistered on that same
            // context. It catches the market's install whether it comes from the saved file or a
            // new download.
            if (receiver == null) {
                receiver = new PackageAddedReceiver();
                IntentFilter f = new IntentFilter();
                f.addAction(Intent.ACTION_PACKAGE_ADDED);
                f.addDataScheme("package");
                LauncherPaths.getContext().registerReceiver(receiver, f);
            }

            String fileName = context.getString(R.string.smart_update_download_hiapk) + ".apk";
            File file = new File(LauncherDirs.DOWNLOAD_DIR+fileName);
            // A saved APK at the path MarketDownloadTask writes to is installed directly when it
            // passes validation; a missing or invalid file leads to a new download on a background
            // thread.
            if(file.exists() && ApkInstaller2.isValidApk(context,file.getAbsolutePath())){
                ApkInstaller.installApk(context,file);
            }else{
                ThreadUtil.execute(new MarketDownloadTask(this,info,context,fileName));
            }
        }
    }

    /**
     * Waits for the market package to be installed, then hands the update to the SDK and
     * unregisters, so it acts once per registration.
     */
    class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // Package broadcasts carry a package: data URI, so the scheme-specific part is the
                // installed package name.
                String packageNames = intent.getData().getSchemeSpecificPart();
                if (packageNames != null && packageNames.length() != 0) {
                    if ("com.hiapk.marketpho".equals(packageNames)) {
                        MarketSdk.getInstance().startUpdate();
                        if (receiver != null) {
                            // Unregistered on the same launcher context it was registered with;
                            // clearing the static field lets the next startUpdate register again.
                            LauncherPaths.getContext().unregisterReceiver(receiver);
                            receiver = null;
                        }
                        StatisticsReporter.submitEventLabel(context, 14071502, "az");
                    }
                }
            }
        }
    }

}
