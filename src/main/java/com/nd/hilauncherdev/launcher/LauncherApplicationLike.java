/*
 * Bootstraps the launcher process as a Tinker application delegate. When the base context is
 * attached, it installs multidex, sets up the launcher environment, the crash handler and the
 * plugin app manager, and then installs Tinker hot-patching. onCreate later initialises the
 * launcher core and the shop, may lower the target SDK, runs the base startup, and then registers
 * crash reporting, auto-wake and the dynamic loader. The overridden hooks give the base class its
 * concrete prefs, database and theme helpers, its launcher model, its icon cache and its default
 * directories. The AppCrashHandler singleton is initialised both in onBaseContextAttached and in
 * initCrashHandler.
 */
package com.nd.hilauncherdev.launcher;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.batsdk.BatSDK;
import com.baidu.dx.personalize.theme.icons.ThemeIconConfig;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dynamicloader.host.PluginManager;
import com.baidu.dynamicloader.registry.PluginComponents;
import com.baidu.dynamicloader.registry.PluginRegistry;
import com.daldato.pandora.PandoraLibrary;
import com.nd.hilauncherdev.app.db.AppDatabaseHelper;
import com.nd.hilauncherdev.autowake.AutoWakeHelper;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.config.PrefsHelper;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.ProcessUtil;
import com.nd.hilauncherdev.launcher.crash.AppCrashHandler;
import com.nd.hilauncherdev.launcher.init.LauncherEnvironment;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model.helper.LauncherHelperBase;
import com.nd.hilauncherdev.launcher.support.DefaultIconProvider;
import com.nd.hilauncherdev.launcher.support.LauncherSupportHelper;
import com.nd.hilauncherdev.plugin.virtualapp.PluginAppManager;
import com.nd.hilauncherdev.theme.ThemeIntentData;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.data.ThemeDatabaseHelper;
import com.nd.hilauncherdev.tinker.SampleResultService;
import com.nd.hilauncherdev.tinker.TinkerStatePreference;
import com.nd.hilauncherdev.tinker.TinkerListener;
import com.nd.hilauncherdev.tinker.TinkerPatchListener;
import com.nd.hilauncherdev.tinker.TinkerResultListener;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.lib.patch.SampleUpgradlePatch;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

public class LauncherApplicationLike extends BaseLauncherApplicationLike implements PluginManager {


    public LauncherApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        // These calls run before super.onCreate(), so the launcher core and the shop are
        // initialised before the base class's startup work begins.
        LauncherInitializer.initialize(getApplication(), getLauncherHelper());
        ShopUtils.initialize(getApplication());
        String currentProcessName = ProcessUtil.getCurrentProcessName(getApplication());
    	// An Android app's default process is named after its package, so this is false in any
    	// secondary process the app runs, such as a plugin process.
    	boolean isMainProcess = getApplication().getPackageName().equals(currentProcessName);
        
    	// This is called before super.onCreate(), so any lowered targetSdkVersion is already in
    	// the ApplicationInfo when the base startup reads it.
    	modifyTargetVersion();
    	super.onCreate();
        initBaiduCrab();

        // Auto-wake starts only when the last recorded version code is below 5902. For example,
        // 5800 starts it, while 5902 or higher skips it.
        if (LauncherPrefs.getInstance().getLastVersionCode() < 5902) {
            initAutoWake();
        }
        LauncherApplication.registerDynamicLoader();
        // The statistics event is limited to the main process, so secondary processes do not
        // report it again.
        if (isMainProcess){
            StatisticsReporter.submitEvent(getApplication(), 14071523);
        }
    }

    /**
     * Starts BatSDK crash monitoring with the key below and turns on screenshot collection for its
     * reports.
     */
    private void initBaiduCrab() {
        // 百度Crab埋点监测
        String apikey = "YOUR_BATSDK_APP_KEY";
        BatSDK.init(getApplication(), apikey);
        BatSDK.setCollectScreenshot(true);
    }

    /**
     * Writes straight into the ApplicationInfo instance held by the application. Any exception is
     * only printed, so startup carries on with the original target.
     */
    private void modifyTargetVersion() {
        try {
            if (BuildUtils.isLegacyDevice() || BuildUtils.isRestrictedDevice()) {
                getApplication().getApplicationInfo().targetSdkVersion = 8;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initDBHelper() {
        LauncherSupportHelper.getInstance().registerPrefsHelper(new PrefsHelper());
        LauncherSupportHelper.getInstance().registerDbHelper(new AppDatabaseHelper());
        LauncherSupportHelper.getInstance().registerThemeHelper(new ThemeDatabaseHelper());
    }

    @Override
    public LauncherHelperBase getLauncherHelper() {
        return LauncherHelper.getInstance();
    }

    @Override
    public BaseLauncherModel createLauncherModel(DefaultIconProvider defaultIconProvider) {
        return new LauncherModel(getApplication(), defaultIconProvider);
    }

    @Override
    public DefaultIconProvider createIconCache(Context context) {
        return new AppInfoBinder(context);
    }

    @Override
    public void initCrashHandler() {
        // The holder is given this delegate before the crash handler is initialised.
        TinkerAppHolder.setApplicationLike(this);
        AppCrashHandler.getInstance().init(getApplication());
    }

    public void initAutoWake() {
        new AutoWakeHelper().start(getApplication());
    }


    @Override
    public void createDefaultDir() {
        ThemeDataManager.createThemeDirectories();
        ShopUtils.createDirectories();
    }

    @Override
    public void loadThemeIntentData() {
        PandoraLibrary.initialize(getApplication(), false);
        super.loadThemeIntentData();
        new ThemeIconConfig().load();
        ThemeManager.getInstance().setIntentData(new ThemeIntentData());
    }


    /**
     * Finds the running-process entry whose pid matches this process and returns its name. If no
     * entry matches, it returns null.
     */
    String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        // MultiDex must be installed during base-context attachment, before any class in a
        // secondary dex is loaded. That is why it precedes all the setup below.
        android.support.multidex.MultiDex.install(base);

        LauncherEnvironment.setup(this);

        AppCrashHandler crashHandler = AppCrashHandler.getInstance();
        crashHandler.init(getApplication());

        // The process name may be null here if no running-process entry matched. The same crash
        // handler instance that was just initialised is passed in.
        PluginAppManager.getInstance().init(base, getCurProcessName(base), crashHandler);

        initTinker(base);
    }
    
	private void initTinker(Context context) {
		// Registers this delegate with TinkerManager and enables it before install. It then passes
		// the load, patch and result listeners, the result service and the upgrade-patch strategy.
		TinkerManager.attachApplicationLike(this);
		TinkerManager.setEnabled(true);
		TinkerInstaller.setLogIml(new TinkerLogImpl());
		TinkerManager.install(this, new TinkerListener(getApplication()), new TinkerPatchListener(getApplication()),
				new TinkerResultListener(getApplication()), SampleResultService.class, new SampleUpgradlePatch());
		Tinker.with(getApplication());
		// The ABI defaults to armeabi. Lowercasing makes the match case-insensitive, so a CPU_ABI
		// such as "x86_64" selects "x86".
		String curArch = "armeabi";
		String cpuABI = Build.CPU_ABI;
		if (cpuABI.toLowerCase().contains("x86")) {
			curArch = "x86";
		}
		// Patched native libraries for the chosen ABI are installed only when the stored Tinker
		// state enables them.
		if (TinkerStatePreference.getInstance(context).isNativeLibraryEnabled()) {
			TinkerLoadLibrary.installNavitveLibraryABI(getApplication(), curArch);
		}
	}
}
