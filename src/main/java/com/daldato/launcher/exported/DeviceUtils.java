package com.daldato.launcher.exported;

import android.hardware.Camera;

/** What the device is like. */
public class DeviceUtils {

    /** Whether the heap is too small to keep views' drawing caches at all (under 24 MB). */
    public static boolean isDrawingCacheDisabled() {
        return Runtime.getRuntime().maxMemory() < 24L * 1024 * 1024;
    }

    /** Whether the heap is too small to keep a second copy of a drawing cache (under 48 MB). */
    public static boolean shouldBypassBitmapCache() {
        return Runtime.getRuntime().maxMemory() < 48L * 1024 * 1024;
    }

    /** Whether the back camera is mounted upside down (sensor turned 270 degrees), as on a few phones. */
    public static boolean isCameraReversed() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return info.orientation == 270;
            }
        }
        return false;
    }

    /** Lists can show an over-scroll glow (Android 2.3 on). */
    public static boolean supportsOverScroll() {
        return android.os.Build.VERSION.SDK_INT >= 9;
    }

    /** Whether the launcher screen hides the status bar (runs full screen). */
    public static boolean isStatusBarHidden() {
        Object launcher = ObjectRegistry.getInstance().get("objectIDs.launcher_activity");
        return launcher instanceof android.app.Activity && (((android.app.Activity) launcher).getWindow()
                .getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
