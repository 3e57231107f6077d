package com.daldato.launcher.exported;

/** The launcher app's fixed facts. */
public class LauncherConfig {
    /** The launcher's package, which is also the id of its built-in theme. */
    public static final String PACKAGE_NAME = "com.daldato.dxhome";

    /** An app of the content family as it registers itself (ConfigHolder): its application, name and package. */
    public android.app.Application application;
    public String appName;
    public String packageName;
    public boolean enabled;
    public boolean autoStart;

    /** The style launcher's registration: build kind, logging, strict mode, its pending-intent flags and the system actions it follows. */
    public boolean debugBuild;
    public boolean debugLog;
    public boolean strictMode;
    public int intentFlags;
    public String[] actions;
}
