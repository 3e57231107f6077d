package com.daldato.launcher.exported;

/** The launcher app's fixed facts. */
public class LauncherConfig {
    /** The launcher's package, which is also the id of its built-in theme. */
    public static final String PACKAGE_NAME = "com.daldato.dxhome";
}
