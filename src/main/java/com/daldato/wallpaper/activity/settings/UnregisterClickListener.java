package com.daldato.wallpaper.activity.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

/** Forgets the bound Sina account (its token and name) and shows the row as unbound. */
class UnregisterClickListener implements DialogInterface.OnClickListener {

    final WallpaperSettingsActivity activity;
    final Context context;

    UnregisterClickListener(WallpaperSettingsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove("sina_token").remove("sina_account").apply();
        activity.updateAccountPreference(false);
        dialog.dismiss();
    }
}
