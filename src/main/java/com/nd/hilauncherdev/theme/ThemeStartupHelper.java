package com.nd.hilauncherdev.theme;

import android.os.Handler;

import com.baidu.dx.personalize.theme.ThemeManager;
import com.nd.hilauncherdev.launcher.Launcher;

/** Theme work left until the launcher is up: watching theme packages being installed or removed. */
public final class ThemeStartupHelper {

    private ThemeStartupHelper() {
    }

    public static void init(Launcher launcher, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ThemeManager.registerPackageReceivers();
            }
        });
    }
}
