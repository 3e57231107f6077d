package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/**
 * Keeps the device's boot count: the boot receiver hands it each boot broadcast, and the
 * application starts it once a process to note the first start after each boot.
 */
public class BootHandler extends Thread {

    public static final String PREFS = "style_boot";

    /** The context to work in; the launcher's own when not set. */
    public Context context;

    private SharedPreferences prefs() {
        Context c = context != null ? context : LauncherConfig.getContext();
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A finished boot is counted, and the next start will be the first after it. */
    public void handle(Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        SharedPreferences prefs = prefs();
        prefs.edit().putInt("boot_count", prefs.getInt("boot_count", 0) + 1)
                .putBoolean("started_since_boot", false).commit();
    }

    @Override
    public void run() {
        SharedPreferences prefs = prefs();
        if (!prefs.getBoolean("started_since_boot", false)) {
            Logger.debug("first start after boot " + prefs.getInt("boot_count", 0));
            prefs.edit().putBoolean("started_since_boot", true).commit();
        }
    }
}
