package com.nd.hilauncherdev.menu.personal;

import android.content.Intent;
import android.view.View;

/** Opens the personal centre settings. */
class SettingsClickListener implements View.OnClickListener {

    final PersonalCenterActivity activity;

    SettingsClickListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PersonalCenterSettingActivity.class));
    }
}
