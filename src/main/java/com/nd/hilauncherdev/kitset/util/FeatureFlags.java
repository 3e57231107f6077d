package com.nd.hilauncherdev.kitset.util;

/** Parts of the launcher that a build can switch off. */
public class FeatureFlags {

    /** The personal centre's "saved" row is shown. */
    public static boolean hideFavorites = false;
}
