/*
 * Applies one wallpaper file off the main thread for WallpaperChangeService. It sets the file as
 * the wallpaper, notifies the crop screen, broadcasts the finish-change action and then stops the
 * service.
 */
package com.nd.hilauncherdev.wallpaper;

import android.content.Intent;

import com.nd.hilauncherdev.kitset.crop.CropImageActivity;
import com.nd.hilauncherdev.kitset.util.PackageNames;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

class ApplyWallpaperTask implements Runnable {

    final WallpaperChangeService service;
    final String wallpaperPath;

    ApplyWallpaperTask(WallpaperChangeService service, String wallpaperPath) {
        this.service = service;
        this.wallpaperPath = wallpaperPath;
    }

    @Override
    public void run() {
        PackageNames.applyWallpaperFile(LauncherPaths.getContext(), wallpaperPath);
        CropImageActivity.onWallpaperApplied(LauncherPaths.getContext());
        Intent finishIntent =new Intent("com.nd.hilauncherdev.wallpaper.WallpaperChangeService.FINISH_CHANGE");
        LauncherPaths.getContext().sendBroadcast(finishIntent);
        // Stopping comes last so the broadcast is already sent; the service's onDestroy then ends
        // the whole process.
        service.stopSelf();
    }
}
