package com.nd.hilauncherdev.kitset.systemtoggler;

import android.content.Context;
import android.telephony.TelephonyManager;

/** State of the phone's system switches. */
public class SystemToggler {

    /** True when a SIM card is in the phone. */
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        int state = tm.getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }
}
