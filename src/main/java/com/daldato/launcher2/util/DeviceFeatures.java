package com.daldato.launcher2.util;

import com.daldato.launcher2.icon.IconUtilities;

/** What the device brings with it. */
public class DeviceFeatures {
    /** The three-point lock screen ("com.daldato.lockscreen_threepoint") comes with the DX ROM. */
    public static boolean hasThreePointLockScreen() {
        return IconUtilities.isDxRomDevice();
    }
}
