package com.nd.hilauncherdev.framework;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a drawn icon as a PNG into the renderer's cache folder, where loadIcon looks first. */
final class IconCacheWriter implements Runnable {

    final IconRenderer renderer;
    final String fileName;
    final String cacheDir;
    final Bitmap bitmap;

    IconCacheWriter(IconRenderer renderer, String fileName, String cacheDir, Bitmap bitmap) {
        this.renderer = renderer;
        this.fileName = fileName;
        this.cacheDir = cacheDir;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        File dir = new File(cacheDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
