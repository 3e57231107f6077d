package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.style.menu.activity.DeskSettingActivity;

import java.util.List;

/** Keeps the home screen's page-turn effect picked in the list and shows its title on the settings row. */
public class SnapEffectSelectListener implements DialogInterface.OnClickListener {
    private final DeskSettingActivity activity;
    private final List<SnapEffectItem> items;
    private final String[] titles;

    public SnapEffectSelectListener(DeskSettingActivity activity, List<SnapEffectItem> items, String[] titles) {
        this.activity = activity;
        this.items = items;
        this.titles = titles;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceCompat.setCurrentSnapEffect(items.get(which).getKey());
        ((DxPreference) activity.findViewById(R.id.pref_desk_screen_snap_effect)).setSummary(titles[which]);
    }
}
