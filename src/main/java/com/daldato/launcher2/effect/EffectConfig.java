package com.daldato.launcher2.effect;

import android.os.Build;

/** Which screen effects the system can show. */
public class EffectConfig {
    /** Android 4.0 (ICS) and later have the hardware-drawn effects of the "_ics" effect lists. */
    public static boolean isIcs() {
        return Build.VERSION.SDK_INT >= 14;
    }
}
