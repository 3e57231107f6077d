package com.nd.hilauncherdev.theme.iconreplace;

import android.os.Handler;
import android.os.Message;

/**
 * 3: the theme list was (re)loaded, the grid shows it. 6: back on the folder grid, its thumbnails
 * load again and the photo loads stop.
 */
class IconReplaceHandler extends Handler {
    final IconReplaceActivity activity;

    IconReplaceHandler(IconReplaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                if (activity.localThemeGrid != null) {
                    activity.localThemeGrid.setAdapter(activity.themeAdapter);
                }
                break;
            case 6:
                activity.cancelLoadPhotos();
                activity.refreshFoldersIfNeeded();
                break;
        }
    }
}
