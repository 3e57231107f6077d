package com.nd.hilauncherdev.menu.personal;

import android.content.Intent;
import android.view.View;

/**
 * Asks the account service to sign in; it answers with PersonalCenterActivity.LOGIN_MESSAGE, and
 * the screen is refreshed when it does.
 */
class LoginClickListener implements View.OnClickListener {

    final PersonalCenterActivity activity;

    LoginClickListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PersonalCenterActivity.loginRequired = true;
        Intent intent = new Intent("com.daldato.dxhome.request.login");
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }
}
