package com.daldato.launcher.exported;

import android.app.Activity;

/** The launcher screen and its drag controller, for the views that need them. */
public class LauncherHolder {
    private static final DragController dragController = new DragController();

    public static DragController getDragController() {
        return dragController;
    }

    /** The launcher activity (it registers itself as "objectIDs.launcher_activity"), else null. */
    public static Activity getLauncher() {
        return (Activity) ObjectRegistry.getInstance().get("objectIDs.launcher_activity");
    }

    /** At the process's start no launcher screen is up yet. */
    public static void init() {
        ObjectRegistry.getInstance().unregister("objectIDs.launcher_activity");
    }
}
