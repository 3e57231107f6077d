package com.nd.hilauncherdev.launcher;

import android.content.Context;

import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.support.LauncherSupport;

/**
 * The launcher's model.
 */
public class LauncherModel extends BaseLauncherModel {

    public LauncherModel(Context context, LauncherSupport launcherSupport) {
        super(context, launcherSupport);
    }
}
