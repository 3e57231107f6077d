package com.daldato.launcher.exported;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;

/** Platform calls that differ between Android versions or are hidden. */
public class SystemCompat {

    /** The highest screen brightness that Settings.System.SCREEN_BRIGHTNESS takes. */
    public static final float MAX_BRIGHTNESS = 255f;

    /** Whether mobile data is on (ConnectivityManager's hidden getMobileDataEnabled); false where it is not there. */
    public static boolean isMobileDataEnabled(ConnectivityManager manager) {
        try {
            Method m = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            m.setAccessible(true);
            return (Boolean) m.invoke(manager);
        } catch (Exception e) {
            return false;
        }
    }

    /** Turns mobile data on or off (ConnectivityManager's hidden setMobileDataEnabled). */
    public static void setMobileDataEnabled(ConnectivityManager manager, boolean enabled) throws Exception {
        Method m = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
        m.setAccessible(true);
        m.invoke(manager, enabled);
    }

    /** Points the canvas at the bitmap, cleared. */
    public static void setBitmap(Canvas canvas, Bitmap bitmap) {
        canvas.setBitmap(bitmap);
        bitmap.eraseColor(0);
    }
}
