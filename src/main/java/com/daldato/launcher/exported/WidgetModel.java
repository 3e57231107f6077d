package com.daldato.launcher.exported;

import android.content.ComponentName;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** What a home-screen item shows: the app (component) it stands for and its title. */
public class WidgetModel {
    public ComponentName component;
    public CharSequence title;
    /** What opening the item starts. */
    public Intent intent;
    /** The kind of item (35: a folder that shows its own title). */
    public int itemType;
    /** 1 once the user has renamed the item. */
    public int renameState;

    /** Whether the app is left out of the app lists: the launcher's own activities are. */
    public static boolean isExcluded(ComponentName component) {
        return component.getPackageName().equals(LauncherConfig.getContext().getPackageName());
    }
}
