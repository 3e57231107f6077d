package com.daldato.launcher.exported;

import android.content.Context;

/** Density-independent sizes in pixels. */
public class DimensionUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
