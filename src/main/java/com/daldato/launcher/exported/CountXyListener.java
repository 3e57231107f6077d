package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.style.menu.activity.DeskSettingActivity;

/** Keeps the home screen's grid picked in the list (4x4, 4x5, 5x5) and shows it on the settings row. */
public class CountXyListener implements DialogInterface.OnClickListener {
    static final int[][] GRIDS = {{4, 4}, {4, 5}, {5, 5}};

    private final DeskSettingActivity activity;
    private final String[] items;
    private final int current;

    public CountXyListener(DeskSettingActivity activity, String[] items, int current) {
        this.activity = activity;
        this.items = items;
        this.current = current;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == current) {
            return;
        }
        DeskSettings.setCountXY(GRIDS[which][0], GRIDS[which][1]);
        ((DxPreference) activity.findViewById(R.id.pref_desk_countxy_settings)).setSummary(items[which]);
    }
}
