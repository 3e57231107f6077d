package com.daldato.stat;

import android.content.Context;

/**
 * Where events say they come from: the app's package (primary), the store that installed it
 * (secondary) or its channel code (tertiary).
 */
final class DragCallback {
    private DragCallback() {
    }

    static String getPrimarySource(Context context) {
        return context.getPackageName();
    }

    static String getSecondarySource(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String getTertiarySource(Context context) {
        return com.daldato.common.device.DeviceInfo.getLc(context);
    }

    static String getDefaultSource(Context context) {
        return getPrimarySource(context);
    }
}
