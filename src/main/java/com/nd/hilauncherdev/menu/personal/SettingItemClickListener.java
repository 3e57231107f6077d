package com.nd.hilauncherdev.menu.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Opens the screen behind a personal-centre settings row (rows 0 to 8, in the order they are added). */
class SettingItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalCenterSettingActivity activity;

    SettingItemClickListener(PersonalCenterSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String target;
        switch (position) {
        case 2: // desktop
        case 4: // home shell
            target = "com.nd.hilauncherdev.settings.HomeSettingsActivity";
            break;
        case 5: // version
        case 8: // about
            target = "com.nd.hilauncherdev.settings.AboutSettingsActivity";
            break;
        default:
            return;
        }
        activity.startActivity(new Intent().setClassName(activity, target));
    }
}
