package com.daldato.common.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Images the loaders share. */
public class ImageUtils {
    /** What an icon's place shows while it loads: nothing (a transparent drawable). */
    public static Drawable getPlaceholder(Context context) {
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
