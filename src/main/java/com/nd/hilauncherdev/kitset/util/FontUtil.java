package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.graphics.Typeface;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

import java.io.File;

/** The typeface of the launcher's texts: the font the user applied in "my font", else the system's. */
public final class FontUtil {

    private static String loadedPath;
    private static Typeface loaded;

    private FontUtil() {
    }

    /** The font file kept in the "myfont" preferences (font_path) when it still loads; Typeface.DEFAULT else. */
    public static synchronized Typeface getTypeface() {
        Context context = LauncherConfig.getContext();
        String path = context == null ? null
                : context.getSharedPreferences("myfont", Context.MODE_PRIVATE).getString("font_path", null);
        if (path == null || !new File(path).isFile()) {
            return Typeface.DEFAULT;
        }
        if (!path.equals(loadedPath)) {
            try {
                loaded = Typeface.createFromFile(path);
                loadedPath = path;
            } catch (RuntimeException e) {
                return Typeface.DEFAULT;
            }
        }
        return loaded;
    }
}
