package com.nd.hilauncherdev.myphone.entry;

import android.content.Context;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * 隐私空间
 */
final class PrivacyZoneEntryProvider implements MyPhoneAppFinder.EntryProvider {
    
    @Override
    public ShortcutInfo createEntry(Context context) {
        // Delegates; there is no privacy zone to open, so it gives null and nothing is added.
        return MyPhoneAppFinder.createPrivacyZoneEntry(context);
    }
}
