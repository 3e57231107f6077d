package com.baidu.dx.personalize.theme.util;

import android.content.res.Resources;

/**
 * Screen size and density of the device, for code that has no context at hand.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dipToPx(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
