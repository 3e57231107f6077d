package com.daldato.launcher.exported;

import android.view.MotionEvent;

/** Which touches a container takes from its children. */
public class TouchUtils {

    /** A second finger: the gesture is a pinch, the container's, not a tap on a child. */
    public static boolean shouldIntercept(MotionEvent ev) {
        return ev.getPointerCount() > 1;
    }
}
