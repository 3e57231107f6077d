package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.style.menu.activity.DrawerSettingActivity;

import java.util.List;

/** Keeps the drawer's page-turn effect picked in the list and shows its title on the settings row. */
public class SnapEffectChoiceListener implements DialogInterface.OnClickListener {
    private final DrawerSettingActivity activity;
    private final List<SnapEffectItem> items;
    private final String[] titles;

    public SnapEffectChoiceListener(DrawerSettingActivity activity, List<SnapEffectItem> items, String[] titles) {
        this.activity = activity;
        this.items = items;
        this.titles = titles;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceCompat.setSnapEffect(items.get(which).getKey());
        ((DxPreference) activity.findViewById(R.id.pref_drawer_screen_snap_effect)).setSummary(titles[which]);
    }
}
