// Stand-in for VirtualApp's (com.lody.virtual) guest-process client, which no registry serves: holds the crash handler of the virtual space.
package com.lody.virtual.client;

import com.lody.virtual.client.core.CrashHandler;

public final class VClientImpl {
    private static final VClientImpl INSTANCE = new VClientImpl();

    private CrashHandler crashHandler;

    public static VClientImpl get() {
        return INSTANCE;
    }

    public void setCrashHandler(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }
}
