/*
 * Starts the virtual app engine only in processes whose names mark them as virtual, then routes
 * their client crashes to the given handler. Callers take the lazily created singleton and call
 * initVirtualCore with the current process name. Any failure during startup is printed and
 * swallowed.
 */
package com.nd.hilauncherdev.plugin.virtualapp;

import android.content.Context;
import android.text.TextUtils;

import com.lody.virtual.client.VClientImpl;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.stub.VASettings;
import com.nd.hilauncherdev.launcher.crash.AppCrashHandler;

public class VirtualAppInitializer {

    private static VirtualAppInitializer instance;

    private VirtualAppInitializer(){}

    public static VirtualAppInitializer getInstance() {
        if (instance == null) {
            instance = new VirtualAppInitializer();
        }
        return instance;
    }

    public void initVirtualCore(Context context, String processName, AppCrashHandler exceptionHandler) {
        if (isVirtualProcess(processName)) {
            try {
                VASettings.ENABLE_INNER_SHORTCUT = false;
                VirtualCore virtualCore = VirtualCore.get();
                virtualCore.startup(context);
                VClientImpl.get().setCrashHandler(exceptionHandler);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isVirtualProcess(String processName) {
        boolean virtualProcess = false;
        if (!TextUtils.isEmpty(processName)) {
            // These are substring checks, not suffix checks: "com.example:p3" matches ":p", while
            // "com.example", null and empty names match none and give false.
            if (processName.contains(":x")) {
                virtualProcess = true;
            } else if (processName.contains(":quickhelper")) {
                virtualProcess = true;
            } else if (processName.contains(":p")) {
                virtualProcess = true;
            }
        }
        return virtualProcess;
    }

}
