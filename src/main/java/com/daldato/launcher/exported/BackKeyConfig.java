package com.daldato.launcher.exported;

/** Whether unhandled back presses count towards closing the launcher screen: debug builds only. */
public class BackKeyConfig {
    public static boolean enabled = DebugConfig.DEBUG;
}
