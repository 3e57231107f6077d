package com.nd.hilauncherdev.theme.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered views to refresh when a theme has been applied (the theme module's
 * "com.daldato.dxhome.theme.changed" broadcast).
 */
public class ThemeChangeNotifier extends BroadcastReceiver {

    public static final String ACTION_THEME_CHANGED = "com.daldato.dxhome.theme.changed";

    private static ThemeChangeNotifier instance;

    private final List<ThemeChangeListener> listeners = new ArrayList<ThemeChangeListener>();

    private boolean receiving;

    public static synchronized ThemeChangeNotifier getInstance() {
        if (instance == null)
            instance = new ThemeChangeNotifier();
        return instance;
    }

    public synchronized void register(ThemeChangeListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
        Context context = LauncherConfig.getContext();
        if (!receiving && context != null) {
            context.getApplicationContext().registerReceiver(this, new IntentFilter(ACTION_THEME_CHANGED));
            receiving = true;
        }
    }

    public synchronized void unregister(ThemeChangeListener listener) {
        listeners.remove(listener);
    }

    /** Has every registered view refresh from the theme now applied. */
    public void notifyThemeChanged() {
        List<ThemeChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<ThemeChangeListener>(listeners);
        }
        for (ThemeChangeListener listener : copy) {
            listener.refreshTheme();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        notifyThemeChanged();
    }
}
