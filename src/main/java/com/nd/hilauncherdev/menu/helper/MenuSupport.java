package com.nd.hilauncherdev.menu.helper;

import java.io.File;

/**
 * Whether the phone has the system tools the menu's root actions run (reboot, screencap).
 */
public class MenuSupport {

    public static boolean isSupported() {
        return new File("/system/bin/reboot").exists() || new File("/system/xbin/reboot").exists();
    }
}
