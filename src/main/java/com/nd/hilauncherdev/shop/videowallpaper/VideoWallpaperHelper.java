package com.nd.hilauncherdev.shop.videowallpaper;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.ActivityHelper;

/** Opens the video wallpaper app (com.felink.videopaper) when it is installed. */
public class VideoWallpaperHelper {

    public static final String PACKAGE = "com.felink.videopaper";

    public static void openVideoPaper(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        if (intent == null)
            return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.startActivitySafely(context, intent);
    }
}
