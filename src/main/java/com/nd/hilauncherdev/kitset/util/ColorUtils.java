package com.nd.hilauncherdev.kitset.util;

import android.graphics.Color;

/** Colours written as text ("#RRGGBB", "#AARRGGBB", "red") and alpha changes. */
public class ColorUtils {

    /** The colour the text names, or white when it names none. */
    public static int parseColor(String text) {
        return parseColor(text, Color.WHITE);
    }

    /** The colour the text names, or def when it is empty or names none. */
    public static int parseColor(String text, int def) {
        if (text == null || text.trim().length() == 0)
            return def;
        try {
            return Color.parseColor(text.trim());
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    /** The colour with its alpha replaced, alpha 0 (clear) to 255 (opaque). */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }
}
