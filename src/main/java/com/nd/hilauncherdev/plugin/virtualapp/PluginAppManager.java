package com.nd.hilauncherdev.plugin.virtualapp;

import android.content.Context;

import com.lody.virtual.client.core.VirtualCore;
import com.nd.hilauncherdev.launcher.crash.AppCrashHandler;

/**
 * Starts the virtual space (VirtualApp) in each process when the application starts: the launcher's
 * own process hosts it (installs and opens apps there), the virtual processes run its apps.
 */
public class PluginAppManager {

    private static final PluginAppManager INSTANCE = new PluginAppManager();

    public static PluginAppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String processName, AppCrashHandler crashHandler) {
        if (context.getPackageName().equals(processName)) {
            VirtualCore.get().startup(context);
        } else {
            VirtualAppInitializer.getInstance().initVirtualCore(context, processName, crashHandler);
        }
    }
}
