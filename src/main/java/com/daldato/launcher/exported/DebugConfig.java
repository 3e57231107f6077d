package com.daldato.launcher.exported;

/** Debug switches of the launcher; off in release. */
public class DebugConfig {

    /** Debug checks and debug-only behaviour. */
    public static final boolean DEBUG = false;

    /** Debug logging. */
    public static final boolean DEBUG_SHOWLOG = false;
}
