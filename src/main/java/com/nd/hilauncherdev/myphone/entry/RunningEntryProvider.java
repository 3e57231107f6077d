/*
 * Gives MyPhoneAppFinder's RUNNING feature its shortcut by delegating to createRunningEntry, which
 * builds a new entry each call.
 */
package com.nd.hilauncherdev.myphone.entry;

import android.content.Context;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * 手机加速
 */
final class RunningEntryProvider implements MyPhoneAppFinder.EntryProvider {
    
    @Override
    public ShortcutInfo createEntry(Context context) {
        return MyPhoneAppFinder.createRunningEntry(context);
    }
}
