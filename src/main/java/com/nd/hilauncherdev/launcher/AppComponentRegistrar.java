/*
 * Registers a fixed set of component singletons with the shared LifecycleDispatcher, then an
 * update checker, then the launcher itself, and finally runs the patch check for the launcher.
 * Everything happens inside a single run() call, so the thread is chosen by whoever runs this
 * Runnable. One entry, the wifi preload manager, depends on a platform check.
 */
package com.nd.hilauncherdev.launcher;

import com.baidu.dynamicloader.info.UpdateChecker;
import com.nd.hilauncherdev.app.DockRecommendAppHelper;
import com.nd.hilauncherdev.appstore.AppStoreManager;
import com.nd.hilauncherdev.drawer.data.DrawerDataManager;
import com.nd.hilauncherdev.kitset.config.CloudConfigUpdater;
import com.nd.hilauncherdev.kitset.undaemon.DailyRecordUninstallWebData;
import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.launcher.crash.ExceptionConfigManager;
import com.nd.hilauncherdev.launcher.navigation.config.NavigationConfigLoader;
import com.nd.hilauncherdev.launcher.navigation.taobaoanim.AdConfigLoader;
import com.nd.hilauncherdev.launcher.navigation.view.NavigationSettingsListener;
import com.nd.hilauncherdev.launcher.support.LifecycleDispatcher;
import com.nd.hilauncherdev.menu.topmenu.data.TopMenuManager;
import com.nd.hilauncherdev.push.PushManager;
import com.nd.hilauncherdev.tinker.PatchUpdater;
import com.nd.hilauncherdev.widget.carousel.CarouselManager;
import com.nd.hilauncherdev.recommend.WifiPreloadManager;

/** Registers various app components for lifecycle callbacks. */
class AppComponentRegistrar implements Runnable {

    /**
     * Launcher whose application context builds the update checker, which is itself registered
     * last, and which is passed to the patch check.
     */
    final Launcher launcher;

    AppComponentRegistrar(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        LifecycleDispatcher.getInstance().register(NavigationConfigLoader.getInstance());
        LifecycleDispatcher.getInstance().register(NavigationSettingsListener.getInstance());
        LifecycleDispatcher.getInstance().register(AppStoreManager.getInstance());
        LifecycleDispatcher.getInstance().register(ExceptionConfigManager.getInstance());
        LifecycleDispatcher.getInstance().register(DrawerDataManager.getInstance());

        // WifiPreloadManager is registered only when PlatformChecks.isSupported() returns false;
        // on a supported platform it stays out of the dispatcher.
        if (!PlatformChecks.isSupported()) {
            LifecycleDispatcher.getInstance().register(WifiPreloadManager.getInstance());
        }
        // Unlike the getInstance() entries, this component comes from UpdateChecker.create, fed
        // the application context rather than the launcher activity.
        LifecycleDispatcher.getInstance().register(UpdateChecker.create(launcher.getApplicationContext()));
        LifecycleDispatcher.getInstance().register(DockRecommendAppHelper.getInstance());
        LifecycleDispatcher.getInstance().register(DailyRecordUninstallWebData.getInstance());
        LifecycleDispatcher.getInstance().register(CloudConfigUpdater.getInstance());
        LifecycleDispatcher.getInstance().register(AdConfigLoader.getInstance());
        LifecycleDispatcher.getInstance().register(CarouselManager.getInstance());
        LifecycleDispatcher.getInstance().register(PushManager.getInstance());
        LifecycleDispatcher.getInstance().register(TopMenuManager.getInstance());
        // The launcher joins after every other component in this run.
        LifecycleDispatcher.getInstance().register(launcher);
        // The patch check comes last, after all registrations in this run.
        PatchUpdater.checkPatchIfDue(launcher);
    }

}
