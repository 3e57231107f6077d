package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

/**
 * dp to pixels.
 */
public class ScreenUtil {


    private ScreenUtil() {
    }


    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }


    /** The navigation bar's height, 0 when the device has none. */
    public static int getBottomBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }


    /** A status bar taller than 24dp means a cut-out at the top. */
    public static boolean isNotchScreen(Context context) {
        return getStatusBarHeight(context) > DisplayUtils.dipToPx(context, 24);
    }


    /** Shows or hides the status bar over the activity. */
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    public static void applyFullScreen(Activity activity, boolean fullScreen) {
        setStatusBarVisible(activity, !fullScreen);
    }



    /** Pulls down the notification bar through the status bar service (needs EXPAND_STATUS_BAR). */
    public static void expandNotificationBar(Context context) {
        try {
            Object service = context.getSystemService("statusbar");
            service.getClass().getMethod("expandNotificationsPanel").invoke(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
