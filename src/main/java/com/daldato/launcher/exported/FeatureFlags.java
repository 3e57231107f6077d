package com.daldato.launcher.exported;

/** Switches of the launcher's behaviour. */
public class FeatureFlags {
    /** Moves reach the drag controller only while the launcher allows it to take touches. */
    public static final boolean LIMIT_MOVE_INTERCEPT = true;
}
