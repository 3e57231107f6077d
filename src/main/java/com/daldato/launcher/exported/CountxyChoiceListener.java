package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.style.menu.activity.DrawerSettingActivity;

/** Keeps the drawer's grid picked in the list (4x3, 4x4, 4x5, 5x5) and shows it on the settings row. */
public class CountxyChoiceListener implements DialogInterface.OnClickListener {
    static final int[][] GRIDS = {{4, 3}, {4, 4}, {4, 5}, {5, 5}};

    private final DrawerSettingActivity activity;
    private final String[] entries;

    public CountxyChoiceListener(DrawerSettingActivity activity, String[] entries) {
        this.activity = activity;
        this.entries = entries;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DrawerSettings.setCountXY(GRIDS[which][0], GRIDS[which][1]);
        ((DxPreference) activity.findViewById(R.id.pref_drawer_countxy_settings)).setSummary(entries[which]);
    }
}
