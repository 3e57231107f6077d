package com.nd.hilauncherdev.menu.personal;

import android.view.View;

/** Back button of the personal-centre settings: closes the screen. */
class SettingBackClickListener implements View.OnClickListener {

    final PersonalCenterSettingActivity activity;

    SettingBackClickListener(PersonalCenterSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
