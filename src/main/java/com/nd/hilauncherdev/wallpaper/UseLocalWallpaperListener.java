package com.nd.hilauncherdev.wallpaper;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.wallpaper.swapwallpaper.engine.WallpaperSwapper;

/**
 * The mobile data notice's local button: swaps among the local wallpapers, without downloading.
 */
class UseLocalWallpaperListener implements DialogInterface.OnClickListener {
    final SwapWallpaperManager manager;
    final Context context;

    UseLocalWallpaperListener(SwapWallpaperManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.setOneClickDownloadEnabled(false);
        WallpaperSwapper.getInstance().swapLocal(context, manager.handler, 0);
        dialog.dismiss();
    }
}
