package com.daldato.launcher2.tools;

import android.content.Context;
import android.content.Intent;

import com.daldato.launcher2.LauncherApplication;

/** App-wide notices of launcher2's settings screens. */
public class AppUtils {
    /** The broadcast the workspace settings send when the icon style changes. */
    public static final String ACTION_CHANGE_ICON_STYLE = "daldato.intent.action.changeIconStyle";

    /** Tells this app's parts that the icon style changed, as the workspace settings do. */
    public static void notifyIconStyleChanged() {
        Context context = LauncherApplication.instance;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CHANGE_ICON_STYLE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
