/*
 * Runs application start-up for the launcher in each process of the package. onCreate sets up the
 * launcher core, the theme shop and plugin apps, records first-launch statistics and lowers the
 * target SDK on legacy devices, all before the base onCreate. After that it starts auto-wake,
 * registers plugin host components, initialises adverts and loads an ad plugin. Work meant only
 * for the main process is gated on the current process name being equal to the package name. The
 * overridden factory and init methods give the base class its configuration, model, support
 * object, crash handler and singletons.
 */
package com.nd.hilauncherdev.launcher;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.baidu.dx.personalize.theme.engine.ThemeEngine;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.theme.shop.ThemeShopManager;
import com.baidu.dynamicloader.registry.PluginComponents;
import com.baidu.dynamicloader.registry.PluginRegistry;
import com.daldato.pandora.PandoraLibrary;
import com.nd.hilauncherdev.app.UpgradeChecker;
import com.nd.hilauncherdev.app.install.AppInstallReceiver;
import com.nd.hilauncherdev.autowake.AutoWakeManager;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.PreferenceHelper;
import com.nd.hilauncherdev.kitset.config.PreferenceStore;
import com.nd.hilauncherdev.kitset.util.DeviceUtil;
import com.nd.hilauncherdev.kitset.util.ProcessUtil;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.launcher.crash.AppCrashHandler;
import com.nd.hilauncherdev.launcher.lifecycle.callbacks.LifecycleCallbackManager;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model.config.LauncherConfig;
import com.nd.hilauncherdev.launcher.support.LauncherSupport;
import com.nd.hilauncherdev.launcher.support.ServiceRegistry;
import com.nd.hilauncherdev.plugin.PluginLoader;
import com.nd.hilauncherdev.plugin.virtualapp.PluginAppManager;
import com.nd.hilauncherdev.sdk.AdvertManager;
import com.nd.hilauncherdev.theme.ThemeInitializer;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.download.ThemeDownloadHelper;

public class LauncherApplication extends BaseLauncherApplication {

    @Override
    public void onCreate() {
        LauncherInitializer.init(this, createLauncherConfig());
        ShopUtils.initialize(this);
        // 初始化主题商城Manager
        ThemeShopManager.attach(this);

        // Secondary processes have names of the form package:suffix, so only the main process
        // matches the package name exactly.
        String processName = ProcessUtil.getCurrentProcessName(this);
        boolean isLauncherApplication = this.getPackageName().equals(processName);
        // Plugin apps are initialised in every process, with the process name and the crash
        // handler passed along.
        PluginAppManager.getInstance().init(this, processName, AppCrashHandler.getInstance());
        if (isLauncherApplication) {
            this.initFirstLaunchStats();
        }
        this.configureTargetSdk();

        // Everything above runs before the base class's start-up and everything below runs after
        // it.
        super.onCreate();
        
        this.startAutoWake();
        registerDynamicLoader();
        AdvertManager.initAdvert(this);

        if (isLauncherApplication) {
            // Sent only from the main process, so the other processes of the package do not repeat
            // it.
            StatisticsReporter.submitEvent(this, 14071523);
        }
        loadImplicitAdSdk(this);
    }

    /**
     * <p>配置AppTargetSdk版本号</p>
     */
    private void configureTargetSdk() {
        try {
            // Changes the value on the in-memory ApplicationInfo; any exception is printed and
            // start-up continues with the declared target.
            if (DeviceUtil.isLegacySdkDevice() || DeviceUtil.isLegacySdkRom()) {
                this.getApplicationInfo().targetSdkVersion = 8;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * 初始化统计参数
     * </p>
     */
    private void initFirstLaunchStats() {
        // Install type 0 means nothing has been recorded yet; storing 1 or 2 below makes this
        // block run only once for a given preference store.
        if (PreferenceStore.getInstance().getInstallType() == 0) {
            Launcher.isFirstLaunch = true;
            // An upgrade stores type 2 with one statistic id and a fresh install stores type 1
            // with another, each sending the same event with its own label.
            if (UpgradeChecker.getInstance().isUpgrade(this.getApplicationContext())) {
                PreferenceStore.getInstance().setInstallType(2);
                PreferenceStore.getInstance().setInstallStatId(14071520);
                StatisticsReporter.submitEventLabel(this.getBaseContext(), 14071535, "act.oncreate.old");
            } else {
                PreferenceStore.getInstance().setInstallType(1);
                PreferenceStore.getInstance().setInstallStatId(14071519);
                StatisticsReporter.submitEventLabel(this.getBaseContext(), 14071535, "act.oncreate.new");
            }
            // Reports under whichever id was just stored.
            StatisticsReporter.submitEventLabel(this.getBaseContext(),
                    PreferenceStore.getInstance().getInstallStatId(), "0m");
        }
    }

    @Override
    public void initCrashHandler() {
        AppCrashHandler.getInstance().init(this);
    }

    @Override
    public void initSingletons() {
        ServiceRegistry.getInstance().registerPreferenceHelper(new PreferenceHelper());
        ServiceRegistry.getInstance().registerAppInstallReceiver(new AppInstallReceiver());
        ServiceRegistry.getInstance().registerThemeDownloadHelper(new ThemeDownloadHelper());
    }

    @Override
    public LauncherConfig createLauncherConfig() {
        return LauncherConfigProvider.getConfig();
    }

    @Override
    public BaseLauncherModel createModel(LauncherSupport launcherSupport) {
        return new LauncherModel(this, launcherSupport);
    }

    @Override
    public LauncherSupport createLauncherSupport(Context context) {
        return new DefaultLauncherSupport(context);
    }

    @Override
    public void registerLifecycleCallbacks() {
        LifecycleCallbackManager.getInstance().register(this);
    }

    /**
     * <p>启动自启动服务</p>
     */
    public void startAutoWake() {
    	// A new manager is created on each call.
    	AutoWakeManager awm = new AutoWakeManager();
    	awm.start(this);   	
    }
    
    @Override
    public void initThemeShop() {
    	ThemeShopManager.init();
    }
    
    @Override
    public void initLibraries() {
    	// This library is set up before the base libraries, while the theme engine and the theme
    	// initializer are set up after them.
    	PandoraLibrary.initialize(this, false);

    	super.initLibraries();
    	     	
    	ThemeEngine te = new ThemeEngine();
    	te.init();
    	
    	//初始化主题
    	ThemeManager tm = ThemeManager.getInstance();
    	ThemeInitializer ti = new ThemeInitializer();
    	tm.setInitializer(ti);
    }

    static void registerDynamicLoader() {
        // Maps each process name to the host activity and service classes that loaded plugins run
        // in; the shop process gets its own set and the main package process gets the default set.
        PluginRegistry.register("com.daldato.dxhome:hilauncherex_shopv2_process", new PluginComponents(
                "com.baidu.dynamicloader.activity.PluginLoaderActivityForShopProcess",
                "com.baidu.dynamicloader.activity.PluginLoaderListActivityForShopProcess",
                "com.baidu.dynamicloader.activity.PluginLoaderTabActivityForShopProcess",
                "com.baidu.dynamicloader.activity.PluginLoaderActivityGroupForShopProcess",
                "com.baidu.dynamicloader.activity.PluginLoaderActivityForDialogForShopProcess",
                "com.baidu.dynamicloader.service.PluginLoaderServiceForShopProcess"));
        PluginRegistry.register("com.daldato.dxhome", new PluginComponents(
                "com.baidu.dynamicloader.activity.PluginLoaderActivity",
                "com.baidu.dynamicloader.activity.PluginLoaderListActivity",
                "com.baidu.dynamicloader.activity.PluginLoaderTabActivity",
                "com.baidu.dynamicloader.activity.PluginLoaderActivityGroup",
                "com.baidu.dynamicloader.activity.PluginLoaderActivityForDialog",
                "com.baidu.dynamicloader.service.PluginLoaderService"));
    }

    static void loadImplicitAdSdk(Application application) {
        // Finds this process's name by matching its pid among the running processes; if the lookup
        // throws, including on a null list, the exception is printed and processName stays null,
        // so nothing loads.
        int pid = android.os.Process.myPid();
        String processName = null;
        try {
            ActivityManager activityManager = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Loads the ad plugin only in the main process.
            if (application.getPackageName().equals(processName)) {
                PluginLoader pluginLoader = new PluginLoader(application.getApplicationContext(), "com.felink.business.lib.dx");
                pluginLoader.setListener(new PluginLoaderCallback(application));
                pluginLoader.checkAndLoad(application.getApplicationContext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
