package com.daldato.launcher2;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;

/**
 * The home screen of this earlier version (written here only with what its widgets call). While
 * touchBlocked is set, hosted widgets swallow touches.
 */
public class Launcher extends Activity {
    public boolean touchBlocked;

    public boolean isTouchBlocked() {
        return touchBlocked;
    }

    /** Turns the screen off and locks it; does nothing unless the launcher is a device admin. */
    public static void lockScreen(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            dpm.lockNow();
        } catch (SecurityException e) {
            // not a device admin
        }
    }
}
