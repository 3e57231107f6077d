package com.daldato.launcher.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** What the theme screens share: the previews' width, and the preview picture inside a theme's theme.zip. */
public class ThemeState {

    /** The previews' width in pixels; -1 until a screen works it out. */
    public static int previewWidth = -1;

    /**
     * The first picture named "preview..." in the theme.zip stream, decoded at 1/sampleSize of its
     * size; null when there is none. The stream is closed.
     */
    public static Bitmap decodePreview(InputStream themeZip, int sampleSize) throws IOException {
        ZipInputStream zip = new ZipInputStream(themeZip);
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                String file = name.substring(name.lastIndexOf('/') + 1);
                if (!entry.isDirectory() && file.startsWith("preview")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = Math.max(1, sampleSize);
                    return BitmapFactory.decodeStream(zip, null, options);
                }
            }
            return null;
        } finally {
            zip.close();
        }
    }
}
