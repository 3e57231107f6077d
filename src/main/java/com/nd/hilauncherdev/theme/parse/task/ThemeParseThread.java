package com.nd.hilauncherdev.theme.parse.task;

import android.graphics.Bitmap;

import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;

/**
 * Makes the thumbnails of the installed themes that have none yet: each theme's preview
 * (res/drawable/thumbnail.b, else preview0.b) scaled to the small preview size into the thumbnail
 * cache as &lt;theme id&gt;.b.
 */
public class ThemeParseThread extends Thread {

    @Override
    public void run() {
        for (Object o : ThemeRepository.getThemes("-1", false, false)) {
            ThemeInfo theme = (ThemeInfo) o;
            if (theme.dirName == null) {
                continue;
            }
            File thumb = new File(LauncherPaths.thumbnailsDir + theme.id + ".b");
            if (thumb.exists()) {
                continue;
            }
            String dir = LauncherPaths.THEMES_DIR + theme.dirName + "res/drawable/";
            String source = new File(dir + "thumbnail.b").exists() ? dir + "thumbnail.b" : dir + "preview0.b";
            if (!new File(source).exists()) {
                continue;
            }
            Bitmap bitmap = BitmapUtils.decodeFile(source, ThemeFileManager.smallPreviewWidth, ThemeFileManager.smallPreviewHeight);
            if (bitmap != null) {
                BitmapUtils.saveBitmap(bitmap, thumb, Bitmap.CompressFormat.PNG);
                bitmap.recycle();
            }
        }
    }
}
