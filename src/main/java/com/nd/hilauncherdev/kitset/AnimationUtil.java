package com.nd.hilauncherdev.kitset;

import android.view.View;

/** Timing of the launcher's view animations. */
public class AnimationUtil {

    private AnimationUtil() {
    }

    /**
     * True when the view is drawn with hardware acceleration: there the longer duration runs
     * smoothly, while software drawing keeps animations short.
     */
    public static boolean useLongDuration(View view) {
        return view.isHardwareAccelerated();
    }
}
