/*
 * Runs startup for whichever of the app's processes is being created. onCreate fills a
 * LauncherConfig and runs a fixed chain of initialisers shared by every process. It then maps the
 * process name to processType (1 main, 2 helper, 3 download, 4 content, 5 pandora, 6 spring, 0
 * otherwise) and calls that process's init method. processType is kept so onConfigurationChanged
 * can forward changes to the database only in the main process, and throw when the process was
 * unrecognised. The main process does the most work and spreads part of it over idle and delayed
 * TaskExecutor tasks. onLowMemory clears two caches whatever the process.
 */
package com.daldato.launcher.style.component;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.daldato.backend.DXBackendConfig;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.AppContextProvider;
import com.daldato.launcher.exported.AppSetup;
import com.daldato.launcher.exported.BootHandler;
import com.daldato.launcher.exported.BroadcastHandler;
import com.daldato.launcher.exported.ClickThrottle;
import com.daldato.launcher.exported.ConfigHolder;
import com.daldato.launcher.exported.ConfigStore;
import com.daldato.launcher.exported.ContentCleaner;
import com.daldato.launcher.exported.ContentDelegate;
import com.daldato.launcher.exported.ContentHelper;
import com.daldato.launcher.exported.ContentInitTask;
import com.daldato.launcher.exported.ContentManager;
import com.daldato.launcher.exported.ContentRootSetter;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DelayedInitTask;
import com.daldato.launcher.exported.DelayedStartupTask;
import com.daldato.launcher.exported.DelayedThemeTask;
import com.daldato.launcher.exported.DesktopResetter;
import com.daldato.launcher.exported.DeviceCompat;
import com.daldato.launcher.exported.DockbarConfig;
import com.daldato.launcher.exported.DrawingCacheManager;
import com.daldato.launcher.exported.FeatureInit;
import com.daldato.launcher.exported.FileHelper;
import com.daldato.launcher.exported.HelperInitTask;
import com.daldato.launcher.exported.HelperProcessSetup;
import com.daldato.launcher.exported.IconCache;
import com.daldato.launcher.exported.ImageCache2;
import com.daldato.launcher.exported.ImageLoader2;
import com.daldato.launcher.exported.ItemDataManager;
import com.daldato.launcher.exported.LateInitTask;
import com.daldato.launcher.exported.LauncherConfig;
import com.daldato.launcher.exported.LauncherDatabase;
import com.daldato.launcher.exported.LauncherHolder;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.MainInitTask;
import com.daldato.launcher.exported.PackageHelper;
import com.daldato.launcher.exported.PackageRemovedHandler;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.PathHelper;
import com.daldato.launcher.exported.PluginLoader;
import com.daldato.launcher.exported.PostInitTask;
import com.daldato.launcher.exported.PreferenceStore;
import com.daldato.launcher.exported.ProcessDispatcher;
import com.daldato.launcher.exported.ProcessStartTask;
import com.daldato.launcher.exported.ProcessStarter;
import com.daldato.launcher.exported.ProcessUtils;
import com.daldato.launcher.exported.ProviderInstaller;
import com.daldato.launcher.exported.ScheduleManager;
import com.daldato.launcher.exported.ScreenOnHandler;
import com.daldato.launcher.exported.ServiceStarter;
import com.daldato.launcher.exported.ShortcutCleaner;
import com.daldato.launcher.exported.ShortcutInstaller;
import com.daldato.launcher.exported.StartupState;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.StatsReporter2;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ThemeCache;
import com.daldato.launcher.exported.ThemeController;
import com.daldato.launcher.exported.TraceLog;
import com.daldato.launcher.exported.WallpaperHelper;
import com.daldato.launcher.exported.WidgetInstaller;
import com.daldato.launcher2.dxwidget.WidgetServerService;
import com.daldato.library.events.EventSource;

/**
 * Main application of Launcher.
 */
public class LauncherApplication extends Application {
    /**
     * Created and initialised only in the main process. It stays null in every other process.
     */
    private ThemeController themeManager;

    // 1 main, 2 helper, 3 download, 4 content, 5 pandora, 6 spring, 0 unknown
    private int processType = 0;
    /**
     * Reset during onCreate only in non-debug builds.
     */
    private ConfigStore configStore = new ConfigStore();
    /**
     * Both listeners are built with the application object, but only the main process registers
     * them with EventSource.
     */
    private BroadcastHandler packageRemovedListener = new PackageRemovedHandler(this);
    private BroadcastHandler screenOnListener = new ScreenOnHandler(this);

    @Override
    public void onCreate() {
        TraceLog.trace("onCreate start");
        super.onCreate();

        // Recorded right after super.onCreate, so the start time comes before all of the setup
        // below.
        StartupState.startTime = System.currentTimeMillis();

        String mainProcName = "com.daldato.dxhome";
        // The main process name is the bare package name. This test uses the ActivityManager scan
        // in getCurrentProcessName, while the switch below uses ProcessUtils.getProcessName.
        boolean mainProc = mainProcName.equals(getCurrentProcessName());

        // debugBuild sets both the debug and log flags of the config and decides whether
        // configStore is reset.
        boolean debugBuild = DXBackendConfig.isDebugBuild();
        // Strict mode is used only in the main process of a debug build, and only when
        // ClickThrottle.isClickAllowed() allows it.
        boolean strictMode = mainProc && DXBackendConfig.isDebugBuild() && ClickThrottle.isClickAllowed();
        // Six system broadcast actions placed in the config's actions list.
        String[] actions = new String[] {
                Intent.ACTION_BOOT_COMPLETED,
                Intent.ACTION_PACKAGE_ADDED,
                Intent.ACTION_PACKAGE_CHANGED,
                Intent.ACTION_PACKAGE_REMOVED,
                Intent.ACTION_PACKAGE_REPLACED,
                Intent.ACTION_WALLPAPER_CHANGED,
        };

        // Pending intents built with FLAG_UPDATE_CURRENT keep an existing matching PendingIntent
        // and replace its extras. The config itself starts with enabled set to false.
        final int intentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        LauncherConfig launcherConfig = new LauncherConfig();
        launcherConfig.application = this;
        launcherConfig.appName = "launcher";
        launcherConfig.packageName = mainProcName;
        launcherConfig.debugBuild = debugBuild;
        launcherConfig.debugLog = debugBuild;
        launcherConfig.strictMode = strictMode;
        launcherConfig.enabled = false;
        launcherConfig.intentFlags = intentFlags;
        launcherConfig.actions = actions;

        if (!debugBuild) {
            configStore.reset();
        }

        // ConfigHolder receives the config before the other initialisers run. These calls happen
        // in every process, before the process type is known.
        ConfigHolder.init(launcherConfig);
        FeatureInit.init();
        PluginLoader.load();
        AppSetup.setup();
        new BootHandler().start();

        // Names are matched exactly. For example, the package name with ":content" appended gives
        // 4, and any name outside the six listed falls to type 0.
        String procName = ProcessUtils.getProcessName();
        if ("com.daldato.dxhome".equals(procName)) {
            processType = 1;
        } else if ("com.daldato.dxhome:helper".equals(procName)) {
            processType = 2;
        } else if ("com.daldato.dxhome:download".equals(procName)) {
            processType = 3;
        } else if ("com.daldato.dxhome:content".equals(procName)) {
            processType = 4;
        } else if ("com.daldato.dxhome:pandora".equals(procName)) {
            processType = 5;
        } else if ("com.daldato.dxhome:spring".equals(procName)) {
            processType = 6;
        } else {
            processType = 0;
        }

        if (DebugConfig.DEBUG)
            Logger.debug("[PROFILING] starting process: " + procName);

        // The secondary backend is set up in every process. initBackend runs only for type 1 and
        // initTertiaryBackend only for type 4.
        DXBackendConfig.initSecondaryBackend(this);
        // ProcessStartTask is queued before any per-process init runs.
        TaskExecutor.execute(new ProcessStartTask(this));

        // Writes a fixed block of package, process, version and build fields to the error log on
        // every start, in every process.
        Logger.error(new StringBuilder()
                .append("Application pkg=[").append(getPackageName()).append("]")
                .append(" process=[").append(ProcessUtils.getProcessName()).append("]")
                .append(" is crashing.")
                .append('\n')
                .append("\tVersion:\t[").append(PackageUtils.getVersionName())
                .append(" / ").append(PackageUtils.getVersionCode()).append("]")
                .append('\n')
                .append("\tBuildDate:\t").append("2014-01-21_14-05-09")
                .append('\n')
                .append("\tBuildTag:\t").append("m/style-dev")
                .append('\n')
                .append("\tBuildEnv:\t").append("prod")
                .append('\n')
                .append("\tBuildType:\t").append("release")
                .append('\n')
                .append("\tBuildHost:\t").append("build-host.example")
                .append('\n')
                .append("\tBuildUser:\t").append("builder")
                .toString());

        // Download (3) only runs initCommonServices, and pandora (5) only runs ProcessStarter with
        // force true. An unknown name just logs a warning and leaves processType at 0.
        switch (processType) {
            case 1:
                DXBackendConfig.initBackend(this);
                initMainProcess();
                break;
            case 2:
                initHelperProcess();
                break;
            case 3:
                initCommonServices();
                break;
            case 4:
                DXBackendConfig.initTertiaryBackend(this);
                initContentProcess();
                break;
            case 5:
                initPandoraProcess();
                break;
            case 6:
                initSpringProcess();
                break;
            default:
                Logger.warn("Unknown process name: " + procName);
                break;
        }

        TraceLog.trace("onCreate end");
    }

    /**
     * Every process passes the change to ConfigHolder first, and only type 1 also tells the
     * database. Type 0, set when onCreate did not recognise the process name, throws a
     * RuntimeException here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfigHolder.updateConfiguration(newConfig);
        switch (processType) {
            case 1:
                LauncherDatabase.getInstance().onConfigurationChanged(newConfig);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // do nothing here
                break;
            default:
                throw new RuntimeException("Unknown process");
        }
    }

    /**
     * Each cache is cleared inside its own try that catches Throwable, so a failure in the first
     * still lets the second run. The log is flushed in every case.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (DebugConfig.DEBUG)
            Logger.warn("Something sad happens ...");

        try {
            DrawingCacheManager.getInstance().clear();
        } catch (Throwable t) {
            Logger.debug("Something sad happens during clear ViewCache", t);
        }

        try {
            ImageCache2.getInstance(this).clear();
        } catch (Throwable t) {
            Logger.debug("Something sad happens during clear ImageCache", t);
        }

        Logger.flushLog();
    }

    /**
     * Only wraps scheduleDelayedInit, which queues a DelayedStartupTask to run 15000 ms (15 s)
     * later.
     */
    private void postStartupTasks() {
        scheduleDelayedInit();
    }

    private void scheduleDelayedInit() {
        TaskExecutor.executeDelayed(new DelayedStartupTask(this), 15000);
    }

    /**
     * Main-process init. Theme state is set up first, then services, stats and shortcut cleanup,
     * then the database and item data, then installers and common services. The rest is spread
     * out: PostInitTask, MainInitTask and DelayedInitTask are posted to the idle queue,
     * DelayedThemeTask runs after 30000 ms and LateInitTask after 100000 ms.
     */
    private void initMainProcess() {
        // apply default theme
        if (StartupState.isDefaultThemeEnabled()) {
            ImageLoader2.getInstance(getApplicationContext()).cancelAll();
            ThemeCache.getInstance().clear();

            applyDefaultTheme();
        }

        themeManager = new ThemeController();
        themeManager.init();
        WidgetServerService.start(getApplicationContext());

        StatsReporter.init(getApplicationContext());
        StatsReporter.start();

        ServiceStarter.start(getApplicationContext());

        ShortcutCleaner.clean(getApplicationContext());

        postStartupTasks();

        // force is false here. In this file only the pandora process passes true.
        boolean force = false;
        ProcessStarter.start(this, force);

        // The database is created here, after ProcessStarter. If LauncherProvider is queried
        // before this point, it creates the database on demand.
        LauncherDatabase.createInstance();
        ItemDataManager.load();

        DeviceCompat.init();
        AppContextProvider.init();
        LauncherHolder.init();

        TaskExecutor.postIdle(new PostInitTask(this));

        WallpaperHelper.init();

        DesktopResetter.init();

        ShortcutInstaller.install(this);
        WidgetInstaller.install(this);
        initCommonServices();

        ScheduleManager.getInstance().start();

        TaskExecutor.postIdle(new MainInitTask(this));

        ContentManager.getInstance();
        TaskExecutor.executeDelayed(new DelayedThemeTask(this), 30000);
        TaskExecutor.executeDelayed(new LateInitTask(this), 100000);

        IconCache.preload();
        TaskExecutor.postIdle(new DelayedInitTask(this));

        // Both EventSource registrations come after all of the setup and scheduling above.
        registerPackageRemovedReceiver();
        registerScreenOnReceiver();

        StatsReporter.scheduleReport();
        StatsReporter2.report();
    }

    private void registerScreenOnReceiver() {
        EventSource.register(screenOnListener, Intent.ACTION_SCREEN_ON);
    }

    private void registerPackageRemovedReceiver() {
        EventSource.register(packageRemovedListener, Intent.ACTION_PACKAGE_REMOVED);
    }

    /**
     * Acts only when the flag is set and no current_theme_pkg is stored yet. It stores the default
     * theme package from PathHelper, clears that package's data if it is installed, and for a
     * valid theme calls DockbarConfig.configure(0, 4). A null default leaves the preference unset,
     * so the same check runs again on the next start.
     */
    private void applyDefaultTheme() {
        if (StartupState.isDefaultThemeEnabled() &&
                null == PreferenceStore.getString("current_theme_pkg", null)) {
            String defTheme = PathHelper.getDefaultTheme(AppContext.getContext());
            if (defTheme != null) {
                PreferenceStore.putString("current_theme_pkg", defTheme);
                if (PackageHelper.hasPackage(AppContext.getContext(), defTheme)) {
                    PackageHelper.clearData(AppContext.getContext(), defTheme);
                }

                if (PathHelper.isValidTheme(AppContext.getContext(), defTheme)) {
                    DockbarConfig.configure(0, 4);
                }
            }
        }
    }

    private void initHelperProcess() {
        // The helper process sets the dispatcher environment to "prod" and starts without force.
        // It does no backend init of its own.
        ProcessDispatcher.getInstance(this).setEnvironment("prod");
        ProcessStarter.start(this, false);
    }

    /**
     * Shared by the main, download and content processes. It posts HelperInitTask to the idle
     * queue.
     */
    private void initCommonServices() {
        StatsReporter.init(getApplicationContext());
        HelperProcessSetup.setup(this);
        TaskExecutor.postIdle(new HelperInitTask(this));
    }

    private void initContentProcess() {
        // The content root is set first, ahead of every other content-process step.
        ContentRootSetter.setContentRoot("/dxcontent/");

        initCommonServices();
        ContentManager.getInstance().init(this);
        ContentHelper.init(getApplicationContext());
        FileHelper.init(this);
        ProviderInstaller.install(this);

        ContentDelegate.init(this);
        ContentCleaner.clean();

        TaskExecutor.postIdle(new ContentInitTask(this));

        ProcessStarter.start(this, false);

        StatsReporter2.report();
    }

    private void initPandoraProcess() {
        ProcessStarter.start(this, true);
    }

    private void initSpringProcess() {
        StatsReporter.init(getApplicationContext());
    }

    /**
     * Scans the running processes for the one whose pid matches this process and returns its name,
     * or null when none matches. A null result makes mainProc false, because equals is called on
     * the literal.
     */
    private String getCurrentProcessName() {
        String currentProcName = null;
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService
                (Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                currentProcName = appProcess.processName;
                break;
            }
        }
        return currentProcName;
    }
}
