package com.daldato.launcher.exported;

import com.daldato.launcher.style.menu.activity.DockbarSettingActivity;

/** Keeps the dock bar's icon count picked in the list: entry 0 is one icon. */
public class DockbarNumDialogListener implements ListDialogBuilder.OnSelectListener {

    private final DockbarSettingActivity activity;

    public DockbarNumDialogListener(DockbarSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        DockbarConfig.setIconCount(index + 1);
    }
}
