package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.style.menu.activity.DeskSettingActivity;

/** Keeps the dock bar's icon count picked in the list (entry 0 is one icon) and shows it on the settings row. */
public class DockbarNumListener implements DialogInterface.OnClickListener {
    private final DeskSettingActivity activity;

    public DockbarNumListener(DeskSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DockbarConfig.setIconCount(which + 1);
        ((DxPreference) activity.findViewById(R.id.pref_desk_dockbar_num)).setSummary(String.valueOf(which + 1));
    }
}
