package com.daldato.launcher.exported;

/** Build switches of the hot-page app. */
public class AppConfig {

    /** Debug logging; off in release. */
    public static boolean DEBUG = false;
}
