package com.daldato.launcher2.update;

/** What the last look at the installed apps' updates found. */
public class UpdateInfo {
    /** Some of the found updates are on the user's ignore list. */
    public boolean hasIgnoredUpdates;
}
