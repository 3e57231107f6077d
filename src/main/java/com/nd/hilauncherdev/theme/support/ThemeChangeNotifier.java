package com.nd.hilauncherdev.theme.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;
import com.nd.hilauncherdev.theme.manager.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered views to refresh when a theme has been applied (the theme module's
 * ThemeBroadcasts.ACTION_THEME_CHANGED), then the views that follow the theme through
 * theme.manager.ThemeManager and the home screen, which lays out its dock anew and redraws its icons.
 */
public class ThemeChangeNotifier extends BroadcastReceiver {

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
            context.getApplicationContext().registerReceiver(this, new IntentFilter(ThemeBroadcasts.ACTION_THEME_CHANGED));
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
        ThemeManager.getInstance().notifyThemeChanged();
        Launcher launcher = ThemeDataManager.getLauncher();
        if (launcher != null) {
            launcher.onThemeChanged();
            ThemeDataManager.getThemeRefresher().refresh();
        }
    }
}
