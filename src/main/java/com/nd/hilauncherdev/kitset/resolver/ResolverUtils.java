package com.nd.hilauncherdev.kitset.resolver;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * How the system lets the user pick the default home app: on some ROMs the HOME intent must go to
 * the system's chooser (ResolverActivity) or the choice is not offered; newer systems have a
 * default-apps settings screen.
 */
public final class ResolverUtils {

    private ResolverUtils() {
    }

    /** Meizu's Flyme skips the chooser unless it is named. */
    public static boolean isResolverRequired() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /** MIUI skips the chooser unless it is named. */
    public static boolean isResolverRequiredRom() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Huawei's EMUI offers its own chooser, the system's one works better. */
    public static boolean isResolverPreferred() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Opens the system's default home app settings; false when the system has none. */
    public static boolean openDefaultLauncherSettings(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
