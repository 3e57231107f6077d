package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.style.menu.activity.DeskSettingActivity;

/** Keeps the main screen picked in the list (entry i is screen i) and shows it on the settings row. */
public class MainScreenDialogListener implements DialogInterface.OnClickListener {
    private final DeskSettingActivity activity;

    public MainScreenDialogListener(DeskSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeskSettings.setMainScreen(which);
        ((DxPreference) activity.findViewById(R.id.pref_desk_screen_main_screen))
                .setSummary(DeskSettingActivity.getScreenNameFor(activity, which));
    }
}
