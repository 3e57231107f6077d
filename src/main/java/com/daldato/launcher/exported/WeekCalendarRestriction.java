package com.daldato.launcher.exported;

/** Whether the week calendar notification is barred on this device: on the vendor ROMs that take the launcher in. */
public class WeekCalendarRestriction {
    public static boolean isRestricted() {
        return com.daldato.launcher2.common.DisplayUtils.isDxRom();
    }
}
