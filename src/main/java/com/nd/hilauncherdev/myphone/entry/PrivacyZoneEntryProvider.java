package com.nd.hilauncherdev.myphone.entry;

import android.content.Context;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * 隐私空间
 */
final class PrivacyZoneEntryProvider implements MyPhoneAppFinder.EntryProvider {
    
    @Override
    public ShortcutInfo createEntry(Context context) {
        // Delegates; the entry built there gets no intent, icon or title.
        return MyPhoneAppFinder.createPrivacyZoneEntry(context);
    }
}
