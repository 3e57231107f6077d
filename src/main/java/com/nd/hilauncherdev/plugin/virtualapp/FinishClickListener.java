/*
 * Closes the transform activity when its dimmed root layout is tapped, so the user can leave the
 * loading screen early.
 */
package com.nd.hilauncherdev.plugin.virtualapp;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final LauncherOpenAppTransformActivity activity;

    FinishClickListener(LauncherOpenAppTransformActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
