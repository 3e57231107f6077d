package com.daldato.launcher.exported;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.daldato.dxhot.activity.settings.WallpaperSettingsActivity;

/** Forgets the bound Sina account (its token and name) and shows the row as unbound. */
public class UnregisterAccountClickListener implements DialogInterface.OnClickListener {

    final WallpaperSettingsActivity activity;
    final Context context;

    public UnregisterAccountClickListener(WallpaperSettingsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove("sina_token").remove("sina_account").apply();
        WallpaperSettingsActivity.setAccountState(activity, false);
    }
}
