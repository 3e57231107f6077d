package com.nd.hilauncherdev.kitset.undaemon;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;

/**
 * Once a day, at the launcher's start, records what the page shown after an uninstall is opened
 * with: the installed version, the first install time and the day of the record.
 */
public class DailyRecordUninstallWebData implements LauncherStartListener {

    static final String PREFS = "uninstall_web_data";
    static final long DAY = 24L * 60 * 60 * 1000;

    private static DailyRecordUninstallWebData instance;

    public static synchronized DailyRecordUninstallWebData getInstance() {
        if (instance == null) {
            instance = new DailyRecordUninstallWebData();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onLauncherStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (now - prefs.getLong("record_time", 0) < DAY) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            prefs.edit().putInt("version_code", info.versionCode)
                    .putString("version_name", info.versionName)
                    .putLong("first_install_time", info.firstInstallTime)
                    .putLong("record_time", now).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
