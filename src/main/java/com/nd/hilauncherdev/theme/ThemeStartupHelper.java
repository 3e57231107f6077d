package com.nd.hilauncherdev.theme;

import android.os.Handler;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.theme.launch.ThemeLaunchHelper;

/** Theme work left until the launcher is up: the theme its launch asked for is applied. */
public final class ThemeStartupHelper {

    private ThemeStartupHelper() {
    }

    public static void init(final Launcher launcher, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ThemeLaunchHelper.getInstance(launcher).applyPending();
            }
        });
    }
}
