/*
 * Gives MyPhoneAppFinder's THEME_SHOP feature its shortcut by delegating to createThemeShopEntry,
 * which builds a new entry each call.
 */
package com.nd.hilauncherdev.myphone.entry;

import android.content.Context;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * 主题商店
 */
final class ThemeShopEntryProvider implements MyPhoneAppFinder.EntryProvider {
    
    @Override
    public ShortcutInfo createEntry(Context context) {
        return MyPhoneAppFinder.createThemeShopEntry(context);
    }
}
