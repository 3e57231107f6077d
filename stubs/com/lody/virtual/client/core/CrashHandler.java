// Stand-in for VirtualApp's (com.lody.virtual) crash hook, which no registry serves: the handler told of a guest app's crash.
package com.lody.virtual.client.core;

public interface CrashHandler {
    void handleUncaughtException(Thread thread, Throwable e, String where);
}
