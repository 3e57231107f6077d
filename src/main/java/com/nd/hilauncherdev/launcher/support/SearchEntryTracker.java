package com.nd.hilauncherdev.launcher.support;

/** Counts the ways the user entered search; the back key on the default screen is one. */
public final class SearchEntryTracker {

    private static int backKeyEntries;

    private SearchEntryTracker() {
    }

    public static void onBackKeyEnter() {
        backKeyEntries++;
    }
}
