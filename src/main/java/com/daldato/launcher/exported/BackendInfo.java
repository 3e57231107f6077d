package com.daldato.launcher.exported;

/** Who talks to the backends: the package name sent with the requests. */
public class BackendInfo {
    public static String packageName;
}
