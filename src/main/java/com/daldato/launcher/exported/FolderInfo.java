package com.daldato.launcher.exported;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** What folders share: the icon a folder shows until its own is drawn. */
public class FolderInfo {

    private static Bitmap defaultIcon;

    public static synchronized Bitmap getDefaultIcon() {
        if (defaultIcon == null || defaultIcon.isRecycled()) {
            defaultIcon = BitmapFactory.decodeResource(LauncherConfig.getContext().getResources(), R.drawable.panda_folder_background);
        }
        return defaultIcon;
    }
}
