package com.nd.hilauncherdev.launcher.screens.dockbar;

import android.content.Context;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/** Sizes of the dock bar's screen indicator. */
public final class DockbarMetrics {

    /** The dock's padding above its icons when no indicator is shown, in dp. */
    private static final int DEFAULT_PADDING_DP = 4;

    private DockbarMetrics() {
    }

    /** The height that the line-light indicator takes above the dock's icons. */
    public static int getIndicatorHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.launcher_linelight_light_height);
    }

    public static int getDefaultPadding() {
        return (int) (DEFAULT_PADDING_DP * DisplayUtils.getDensity() + 0.5f);
    }
}
