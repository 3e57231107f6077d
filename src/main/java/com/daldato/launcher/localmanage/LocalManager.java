package com.daldato.launcher.localmanage;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Helpers of the local theme and lock-screen managers. */
public class LocalManager {

    /** The drawable named {@code name} in the package of {@code context}, or null when it has none. */
    public static Drawable loadDrawable(Context context, String name) {
        if (context == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(id);
        } catch (Exception e) {
            return null;
        }
    }
}
