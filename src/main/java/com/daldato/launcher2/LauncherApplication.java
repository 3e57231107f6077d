/*
 * The application object that builds the launcher's shared state at process start. It initializes
 * settings, backend, stats, update and widget services, the icon cache and LauncherModel. It then
 * registers the model for package, external storage, screen-off and plugin broadcasts, plus a
 * content observer on the favorites table. The constructor sets a static instance so code run
 * during onCreate can already reach it; launcher activities attach through bindLauncher, other
 * components use the getters, and onTerminate undoes the registrations.
 */
package com.daldato.launcher2;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.WindowManager;

import com.daldato.appupdate.AppUpdate;
import com.daldato.backend.DXBackendConfig;
import com.daldato.launcher2.util.DisplayUtils;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.config.ConfigLoader;
import com.daldato.launcher2.config.LauncherConfig2;
import com.daldato.launcher2.dxwidget.WidgetServer;
import com.daldato.launcher2.preference.FavoritesContract;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.util.CacheCleaner;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.TaskRunner;

import dalvik.system.VMRuntime;

import java.util.ArrayList;

public class LauncherApplication extends Application {
    /**
     * Background runner given the channel read from assets in onCreate and destroyed in
     * onTerminate.
     */
    private TaskRunner taskRunner = new TaskRunner();
    public Drawable defaultIcon = null;
    public Drawable defaultIconAlt = null;
    
    public ArrayList appList = new ArrayList();
    public ArrayList widgetList = new ArrayList();

    /**
     * Filled in onCreate from the package's version code and compared with the stored one in
     * upgradeIfNeeded.
     */
    public static int versionCode;

    /** Stored as "home_migrated" once the user has been through the home migration screen. */
    public static final int HOME_MIGRATED_FLAG = 1;

    public IconCache iconCache;

    public LauncherModel model;

    WidgetServer widgetServer;

    public static LauncherApplication instance;

    /** What the app-update list last found; the settings enable the ignore list row by it. */
    public final com.daldato.launcher2.update.UpdateInfo updateInfo = new com.daldato.launcher2.update.UpdateInfo();

    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public LauncherApplication() {

        // Set here, not in onCreate, so it is already available to every step of onCreate, several
        // of which pass instance on.
        instance = this;

    }

    @Override
    public void onCreate() {

        //设置虚拟机最小堆内存
        try {
            //捕获异常，但是打印异常
            VMRuntime.getRuntime().setMinimumHeapSize((long) (1024 * 1024 * 4));
        } catch (Exception e) {

            e.printStackTrace();

        }

        super.onCreate();
        // Must precede upgradeIfNeeded, which compares the stored version against this value.
        versionCode = LauncherUtils.getVersionCode(instance, instance.getPackageName());

        Launcher.loadThemeInfoFromPreference(this);
        DXBackendConfig.initBackend(this);

        StatManager.init(instance);
        com.daldato.appupdate.UpdateManager.getInstance(instance).wakeUp();
        AppUpdate.DEBUG = LauncherConfig2.appUpdateDebug;
        initWidgetServer();
        startWidgetService();
        taskRunner.setChannel(LauncherUtils.readAssetLocale(instance));

        AppPrefs.initSettings(instance);
        if(DisplayUtils.isTablet()){
            ConfigLoader.loadConfig(getApplicationContext());
            ConfigLoader.saveAutoRotatePref(getApplicationContext());
        }

        LauncherModel.initExtraDatabase(getApplicationContext());

        upgradeIfNeeded();

        // The icon cache is created first because the model takes it in its constructor.
        iconCache = IconCache.getInstance(this);
        model = new LauncherModel(this, iconCache);

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        // One model receiver is registered under four filters; the package filter needs the
        // package data scheme to match package broadcasts, while the other broadcasts carry no
        // such data, so they stay in separate filters.
        registerReceiver(model, filter);
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        registerReceiver(model, filter);
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(model, filter);
        filter = new IntentFilter();
        filter.addAction("com.daldato.dxhome.PLUGIN_APPLY_SKIN_WEATHER");
        registerReceiver(model, filter);

        // The true flag also reports changes to URIs below the favorites URI to dataObserver.
        getContentResolver().registerContentObserver(FavoritesContract.CONTENT_URI, true,
                dataObserver);
    }

    private void upgradeIfNeeded() {
        int lastVersionCode = AppPrefs.getLastVersionCode(this);
        // Upgrade work runs on a new thread only when a stored version exists and is lower: last 5
        // with current 7 starts it, while last 0 or an equal version does not.
        if (versionCode > lastVersionCode && lastVersionCode > 0) {
            new Thread(new UpdateRunnable(this)).start();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // One unregister call removes the model from all four filters registered in onCreate.
        unregisterReceiver(model);
        getContentResolver().unregisterContentObserver(dataObserver);
        taskRunner.destroy();
    }

    public LauncherModel bindLauncher(Launcher launcher) {
        // Points the model's callbacks at the given launcher and returns the model for the
        // activity to use.
        model.setCallbacks(launcher);
        return model;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public LauncherModel getModel() {
        return model;
    }

    public WidgetServer getWidgetServer() {
        return widgetServer;
    }

    private void startWidgetService() {
        Intent it = new Intent();
        // Starts the widget service by action string, after initWidgetServer has built the
        // in-process WidgetServer.
        it.setAction("com.daldato.dxhome.dxwidget.WidgetServerService");
        startService(it);
    }

    @Override
    public void onLowMemory() {
        // Clears caches through CacheCleaner when the system reports low memory.
        CacheCleaner.clearCache();
    }

    public void initWidgetServer() {

        // Creates the server only once; later calls keep the existing one.
        if (widgetServer == null) {
            widgetServer = new WidgetServer(this);
           
        }
    }

    /**
     * Field initializers run during construction, so this observer exists before onCreate
     * registers it.
     */
    private final ContentObserver dataObserver = new WidgetObserver(this,
            new Handler());

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

}
