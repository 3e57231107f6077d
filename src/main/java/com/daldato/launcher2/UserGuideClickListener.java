/*
 * Click handler that closes the popup, marks the user guide as started and opens UserGuideActivity
 * with the extra "isUserGuide" set to true.
 */
package com.daldato.launcher2;

import android.content.Intent;
import android.view.View;

import com.daldato.launcher2.userguide.UserGuideActivity;

class UserGuideClickListener implements View.OnClickListener {
    final Launcher launcher;

    UserGuideClickListener(Launcher _launcher) {
        launcher = _launcher;
    }

    @Override
    public void onClick(View v) {
        launcher.dismissPopup(true);
        launcher.mUserGuideStarted = true;
        Intent intent = new Intent();
        intent.setClass(LauncherApplication.instance, UserGuideActivity.class);
        intent.putExtra("isUserGuide", true);
        launcher.startActivity(intent);
    }
}
