/*
 * Application subclass that hands Tinker its delegate and loader class names and, before the base
 * context is attached, checks a stored switch. When that switch is off, it zeroes the superclass's
 * tinkerFlags by reflection first. onCreate then calls LauncherApplication.loadImplicitAdSdk with
 * this application.
 */
package com.nd.hilauncherdev.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.nd.hilauncherdev.plugin.PluginLoader;
import com.nd.hilauncherdev.tinker.TinkerStatePreference;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.lang.reflect.Field;

public class LauncherTinkerApplication extends TinkerApplication {
    public LauncherTinkerApplication() {
        super(7, "com.nd.hilauncherdev.launcher.LauncherApplicationLike",
                "com.nd.hilauncherdev.tinker.LauncherTinkerLoader", false);
    }

    /**
     * Sets the superclass's tinkerFlags field to 0 via reflection
     */
    private void disableTinkerFlags() {
        try {
            // Looks up tinkerFlags on the direct superclass, because getDeclaredField does not
            // search inherited fields; any reflection failure is only logged.
            Field field = getClass().getSuperclass().getDeclaredField("tinkerFlags");
            if (field != null) {
                field.setAccessible(true);
            }
            field.setInt(this, 0);
        } catch (Throwable t) {
            Log.e("tinker_app", "reflect tinker application tinkerFlags field fail!!");
        }
    }

    /**
     * reflect tinkerFlags disable tinker
     */
    @Override
    protected void attachBaseContext(Context base) {
        // 开关按自定义后的为准
        TinkerStatePreference str = TinkerStatePreference.getInstance(base);
        boolean openTinker = str.isTinkerOpen();
        if (openTinker) {
            // 打开
            super.attachBaseContext(base);
            return;
        }
        // 反射如果是关闭的话
        disableTinkerFlags();
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LauncherApplication.loadImplicitAdSdk(this);
    }
}
