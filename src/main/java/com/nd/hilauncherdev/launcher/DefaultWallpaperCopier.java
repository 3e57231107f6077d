/*
 * Copies the raw wallpaper drawable from the app resources into the wallpaper directory as
 * default_wallpaper_5610.jpg, creating the directory first when it does not exist. Any exception
 * along the way is printed and swallowed, so a failed copy never reaches the caller.
 */
package com.nd.hilauncherdev.launcher;

import com.baidu.dx.notify.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperDirs;
import com.nd.hilauncherdev.kitset.util.FileUtil;

import java.io.File;
import java.io.InputStream;

class DefaultWallpaperCopier implements Runnable {

    final Launcher launcher;

    DefaultWallpaperCopier(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        try {
            File file = new File(WallpaperDirs.wallpaper);
            if (null == file || !file.exists()) {
                file.mkdirs();
            }

            InputStream ins = launcher.getResources().openRawResource(R.drawable.wallpaper);
            // The file name is fixed, so every run writes to the same path.
            String filePath = file.getAbsolutePath() + "/default_wallpaper" + "_5610.jpg";
            FileUtil.copyStreamToFile(ins, filePath);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
