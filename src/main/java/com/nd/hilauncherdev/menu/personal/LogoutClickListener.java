package com.nd.hilauncherdev.menu.personal;

import android.view.View;

/** Signs out: clears the sign-in state and shows the signed-out view. */
class LogoutClickListener implements View.OnClickListener {

    final PersonalCenterActivity activity;

    LogoutClickListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetState();
        activity.refreshState();
    }
}
