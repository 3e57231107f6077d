package com.daldato.launcher.exported;

import android.content.DialogInterface;
import android.content.Intent;

import com.daldato.launcher.style.menu.activity.DrawerSettingActivity;

import java.util.List;

/**
 * The drawer background picked in the list: the theme's (0) or a plain colour (1) is kept at
 * once; a picture (2) is picked first (request 2), with the only picker app when there is one.
 */
public class BackgroundChoiceListener implements DialogInterface.OnClickListener {
    private final DrawerSettingActivity activity;
    private final String[] entries;

    public BackgroundChoiceListener(DrawerSettingActivity activity, String[] entries) {
        this.activity = activity;
        this.entries = entries;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 2) {
            activity.pickerMode = 2;
            Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
            List pickers = DrawerSettingActivity.getItems(activity);
            if (pickers.size() == 1) {
                pick.setPackage((String) pickers.get(0));
            }
            activity.startActivityForResult(pick, 2);
        } else {
            DrawerSettingActivity.saveBackgroundFor(activity, String.valueOf(which));
            activity.backgroundPreference.setSummary(entries[which]);
        }
    }
}
