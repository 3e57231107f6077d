package com.daldato.wallpaper.activity;

import java.io.File;
import java.io.FileFilter;

/** Picture files (jpg, jpeg, png, bmp, webp). */
class ImageFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        if (!file.isFile()) {
            return false;
        }
        String name = file.getName().toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".bmp") || name.endsWith(".webp");
    }
}
