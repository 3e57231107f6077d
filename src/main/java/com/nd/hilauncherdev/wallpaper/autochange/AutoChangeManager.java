package com.nd.hilauncherdev.wallpaper.autochange;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.wallpaper.WallpaperChangeService;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

/**
 * Schedules the automatic wallpaper change: an alarm that asks WallpaperChangeService to set the
 * next of the picked wallpapers (command 6) once every chosen interval.
 */
public class AutoChangeManager {

    private static AutoChangeManager instance;

    /** 0 off, 1 on. */
    private int mode;

    /** The chosen interval in ms. */
    private long interval;

    public static synchronized AutoChangeManager getInstance() {
        if (instance == null) {
            instance = new AutoChangeManager();
            instance.reload();
        }
        return instance;
    }

    /** Now plus the interval chosen in the settings. */
    public static long getNextChangeTime() {
        return System.currentTimeMillis() + intervalOf(AutoChangePrefs.getInstance().getAlarmTime());
    }

    private static long intervalOf(int index) {
        int[] hours = LauncherPaths.getContext().getResources().getIntArray(R.array.pref_change_wallpaper_time_array);
        if (index < 0 || index >= hours.length) {
            index = 0;
        }
        return hours[index] * 3600000L;
    }

    /** Reads the switch and the interval from the settings again. */
    public synchronized void reload() {
        AutoChangePrefs prefs = AutoChangePrefs.getInstance();
        mode = prefs.isAutoChangeEnabled() ? 1 : 0;
        interval = intervalOf(prefs.getAlarmTime());
    }

    public synchronized int getMode() {
        return mode;
    }

    public synchronized long getInterval() {
        return interval;
    }

    /** Swaps the wallpaper every interval ms, the first time interval ms from now. */
    public synchronized void schedule(long interval) {
        Context context = LauncherPaths.getContext();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, swapIntent(context));
    }

    public synchronized void stop() {
        Context context = LauncherPaths.getContext();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(swapIntent(context));
    }

    private static PendingIntent swapIntent(Context context) {
        Intent intent = new Intent(context, WallpaperChangeService.class);
        intent.putExtra("command", 6);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
