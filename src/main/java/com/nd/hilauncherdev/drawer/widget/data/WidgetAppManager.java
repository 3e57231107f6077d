package com.nd.hilauncherdev.drawer.widget.data;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.util.ArrayList;

/** The app widgets the installed apps offer. */
public class WidgetAppManager {

    private static final WidgetAppManager instance = new WidgetAppManager();

    public static WidgetAppManager getInstance() {
        return instance;
    }

    /** The widget providers of the package (AppWidgetProviderInfo), empty when it offers none. */
    public ArrayList getWidgetsByPackage(String packageName) {
        ArrayList widgets = new ArrayList();
        Context context = LauncherPaths.getAppContext();
        if (context == null || packageName == null)
            return widgets;
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(context).getInstalledProviders()) {
            if (info.provider != null && packageName.equals(info.provider.getPackageName()))
                widgets.add(info);
        }
        return widgets;
    }
}
