/*
 * Forwards any click, whatever view was tapped, to the activity's onSettingsClicked handler.
 */
package com.baidu.dx.personalize.theme.localmanage;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final LocalManagerDetailActivity activity;

    SettingsClickListener(LocalManagerDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onSettingsClicked();
    }
}
