package com.daldato.launcher.exported;

import android.os.Environment;

import com.daldato.downloadmgr.DownloadDirs;

import daldato.app.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/** The hot-page app's wallpaper list: after the store's downloads, the pictures of the content folder not yet in it, newest first. */
public class WallpaperListUtils {
    public static void arrange(ArrayList wallpapers) {
        File[] files = new File(Environment.getExternalStorageDirectory() + DownloadDirs.DOWNLOAD_DIR + "images/").listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long x = a.lastModified();
                long y = b.lastModified();
                return x < y ? -1 : (x == y ? 0 : 1);
            }
        });
        for (int i = files.length - 1; i >= 0; i--) {
            String name = files[i].getName().toLowerCase();
            if (!files[i].isFile() || !(name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                continue;
            }
            String path = files[i].getAbsolutePath();
            boolean listed = false;
            for (Object o : wallpapers) {
                listed |= path.equals(((DownloadItem) o).path);
            }
            if (!listed) {
                DownloadItem item = new DownloadItem();
                item.key = path;
                item.path = path;
                item.title = files[i].getName();
                wallpapers.add(item);
            }
        }
    }
}
