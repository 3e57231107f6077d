/*
 * Runs process-wide setup once when the application starts. It sets the download root, initialises
 * the download manager holder, and registers a LauncherConfig for this package with the app name
 * "dxhot", enabled and autoStart. Content, file, provider and delegate helpers are then
 * initialised, and the content cleaner runs last.
 */
package com.daldato.dxhot.activity;

import android.app.Application;

import com.daldato.launcher.exported.ConfigHolder;
import com.daldato.launcher.exported.ContentDelegate;
import com.daldato.launcher.exported.ContentCleaner;
import com.daldato.launcher.exported.ContentHelper;
import com.daldato.launcher.exported.FileHelper;
import com.daldato.downloadmgr.DownloadDirs;
import com.daldato.downloadmgr.DownloadManagerHolder;
import com.daldato.launcher.exported.LauncherConfig;
import com.daldato.launcher.exported.ProviderInstaller;

/**
 * Application init content cleaner
 */
public class DXHotApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // The root is set before the manager is initialised; OneKeyChangeWallpaperActivity sets
        // "/.dxcontent/" instead, but only when it finds no manager instance.
        DownloadDirs.setRootDir("/dxcontent/");
        DownloadManagerHolder.init(this);

        LauncherConfig config = new LauncherConfig();
        config.application = this;
        config.appName = "dxhot";
        config.packageName = this.getPackageName();
        config.enabled = true;
        config.autoStart = true;
        ConfigHolder.init(config);

        ContentHelper.init(getApplicationContext());
        FileHelper.init(this);
        ProviderInstaller.install(this);
        ContentDelegate.init(this);
        ContentCleaner.clean();
    }

}
