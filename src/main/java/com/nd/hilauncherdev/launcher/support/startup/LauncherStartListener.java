package com.nd.hilauncherdev.launcher.support.startup;

import android.content.Context;

/**
 * Work that runs once the home screen has started; getType tells the kind of work.
 */
public interface LauncherStartListener {

    void onLauncherStart(Context context);

    int getType();
}
