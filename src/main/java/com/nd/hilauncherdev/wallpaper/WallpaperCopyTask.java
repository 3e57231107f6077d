/*
 * Runs the default-wallpaper setup for command 5 of WallpaperChangeService. It makes sure the
 * wallpaper directory exists and, when the intent marks a first install, saves the current
 * wallpaper first. It then applies the bundled wallpaper resource and copies it to
 * default_wallpaper_5610.jpg in that directory.
 */
package com.nd.hilauncherdev.wallpaper;

import android.content.Intent;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.kitset.util.ChannelLauncher;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.PackageNames;

import java.io.File;

class WallpaperCopyTask implements Runnable {

    final WallpaperChangeService service;
    final Intent intent;

    WallpaperCopyTask(WallpaperChangeService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            //保存5610壁纸到sd卡

            File parent = new File(ChannelLauncher.getWallpaperDir());

            if (parent == null || !parent.exists()) {
                parent.mkdirs();
            }
            // The favourite is saved before the default is applied, because applying replaces the
            // wallpaper that would be saved.
            if (intent.getBooleanExtra("extra_install_dxhome_new_firstly", false)) {
                service.saveFavoriteWallpaper();
            }
            // Applying comes before the copy, so a failed copy still leaves the default set as the
            // wallpaper.
            PackageNames.applyWallpaperResource(service.getApplicationContext(), R.drawable.wallpaper, true);
            FileUtil.copyStreamToFile(service.getResources().openRawResource(R.drawable.wallpaper),
                    parent.getAbsolutePath() + "/default_wallpaper_5610.jpg"
            );
        } catch (Exception e) {
            // Failures are only printed; the service is not stopped here.
            e.printStackTrace();
        }
    }
}
