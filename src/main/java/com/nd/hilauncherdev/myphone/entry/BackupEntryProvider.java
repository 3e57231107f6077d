/*
 * Gives MyPhoneAppFinder's BACKUP feature its shortcut by delegating to createBackupEntry, which
 * builds a new entry each call.
 */
package com.nd.hilauncherdev.myphone.entry;

import android.content.Context;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * 应用备份
 */
final class BackupEntryProvider implements MyPhoneAppFinder.EntryProvider {
    
    @Override
    public ShortcutInfo createEntry(Context context) {
        return MyPhoneAppFinder.createBackupEntry(context);
    }
}
