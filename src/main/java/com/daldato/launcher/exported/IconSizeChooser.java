package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.launcher.style.menu.activity.CustomIconSettingActivity;

/** Keeps the icon size picked in the size dialog (entry 0 large, entry 1 normal) and shows it on the settings row. */
public class IconSizeChooser implements DialogInterface.OnClickListener {
    private final CustomIconSettingActivity activity;
    final String[] entries;
    String pageType;

    public IconSizeChooser(CustomIconSettingActivity activity, String[] entries) {
        this.activity = activity;
        this.entries = entries;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CustomIconHelper.prefs(pageType).edit().putBoolean("large_icon_size", which == 0).commit();
        IconCache.getInstance().clear();
        CustomIconHelper.announce(pageType);
        activity.iconSizePref.setSummary(entries[which]);
        dialog.dismiss();
    }
}
