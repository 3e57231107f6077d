package com.daldato.launcher.exported;

import android.content.Context;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** Icons of the launcher's items, read from their files at thumbnail size; one shared loader, or one a list. */
public class IconLoader extends ImageLoader {

    private static IconLoader instance;

    public IconLoader(Context context) {
        super(context);
    }

    public static synchronized IconLoader getInstance() {
        if (instance == null) {
            instance = new IconLoader(LauncherConfig.getContext());
        }
        return instance;
    }
}
