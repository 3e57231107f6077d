package com.nd.hilauncherdev.wallpaper;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.wallpaper.swapwallpaper.engine.WallpaperSwapper;

/**
 * The mobile data notice's download button: swaps online from now on, starting with this tap.
 */
class TrafficDownloadListener implements DialogInterface.OnClickListener {
    final SwapWallpaperManager manager;
    final long clickTime;
    final Context context;

    TrafficDownloadListener(SwapWallpaperManager manager, long clickTime, Context context) {
        this.manager = manager;
        this.clickTime = clickTime;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.setOneClickDownloadEnabled(true);
        manager.downloadStartTime = clickTime;
        manager.handler.sendEmptyMessageDelayed(2, 9000);
        WallpaperSwapper.getInstance().swapOnline(context, manager.handler, 0);
        dialog.dismiss();
    }
}
