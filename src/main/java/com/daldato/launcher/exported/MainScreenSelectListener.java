package com.daldato.launcher.exported;

import com.daldato.launcher.style.menu.activity.DeskScreenSettingActivity;

/** Keeps the main screen picked in the list: entry i is screen i. */
public class MainScreenSelectListener implements ListDialogBuilder.OnSelectListener {

    private final DeskScreenSettingActivity activity;

    public MainScreenSelectListener(DeskScreenSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        DeskSettings.setMainScreen(index);
    }
}
