package com.nd.hilauncherdev.menu.systemhardware;

import android.os.Build;

/**
 * The phone's hardware as the system reports it.
 */
public final class HardwareInfo {

    private HardwareInfo() {
    }

    /** The CPU's instruction set, e.g. "armeabi-v7a" or "x86". */
    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }
}
