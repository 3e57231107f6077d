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
    public long id = -1;
    public String identifier;
    /** When the app was installed (ms). */
    public long installTime;
    /** A market entry's download, icon, size (bytes) and description. */
    public String downloadUrl;
    public String iconUrl;
    public int size;
    public String description;
    /** "folder", "app", "shortcut", "externalShortcut", "widget"... */
    public String kind;
    public boolean userCreated;
    public String sortKey;
    public int sortIndex;
    public long createTime;
    public long modifyTime;
    /** The type of its container ({@link ContainerIds#toType}). */
    public int containerType;
    /** A shortcut kept when its item is removed. */
    public boolean keepShortcut;
    /** Flags of the model ({@link ItemInfo#FLAG_NAME_REQUIRED}). */
    public int flags;

    public boolean isFolder() {
        return "folder".equals(kind);
    }

    /** An app (not a folder, shortcut or web app). */
    public boolean isApp() {
        return component != null && !isFolder() && !isShortcut() && !isWebApp();
    }

    public boolean isWebApp() {
        return "webapp".equals(kind);
    }

    public boolean hasChildren() {
        return isFolder();
    }

    public boolean isShortcut() {
        return "shortcut".equals(kind) || "externalShortcut".equals(kind);
    }

    /** A folder the user made must be named; a model without an id gets one from its creation time. */
    public void initDefaults() {
        if (userCreated && isFolder()) {
            flags |= ItemInfo.FLAG_NAME_REQUIRED;
        }
        if (id < 0) {
            id = createTime;
        }
    }

    /** Whether the app is left out of the app lists: the launcher's own activities are. */
    public static boolean isExcluded(ComponentName component) {
        return component.getPackageName().equals(LauncherConfig.getContext().getPackageName());
    }

    /** An app that came with the system (it can't be uninstalled as a user's app). */
    public boolean isSystemApp() {
        if (component == null) {
            return false;
        }
        try {
            return (LauncherConfig.getContext().getPackageManager().getApplicationInfo(component.getPackageName(), 0).flags
                    & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
