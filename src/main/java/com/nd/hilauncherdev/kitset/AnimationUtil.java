package com.nd.hilauncherdev.kitset;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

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

    /** Draws the activity's window with hardware acceleration, so its animations run smoothly. */
    public static void init(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /** Gives the view its own hardware layer, so the animations it is shown with run smoothly. */
    public static void prepareView(View view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /** A picked-up item grows a little from its centre, as if lifted off the screen. */
    public static void startPickUpAnimation(View view) {
        ScaleAnimation lift = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        lift.setDuration(useLongDuration(view) ? 200 : 100);
        lift.setFillAfter(true);
        view.startAnimation(lift);
    }
}
