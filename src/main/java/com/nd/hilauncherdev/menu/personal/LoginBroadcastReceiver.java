package com.nd.hilauncherdev.menu.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The account service's answer to a sign-in request: the screen shows the new state. */
class LoginBroadcastReceiver extends BroadcastReceiver {

    final PersonalCenterActivity activity;

    LoginBroadcastReceiver(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.retryCheck();
    }
}
