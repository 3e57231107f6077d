/*
 * Drives theme loading through two messages. Message 1 shows a progress dialog and starts a worker
 * thread that extracts the themes. Message 2, which that worker posts to the activity's handler,
 * initialises the theme utilities, closes the dialog and tells the activity. Other message codes
 * are ignored.
 */
package com.daldato.launcher2.preference;

import android.os.Handler;
import android.os.Message;

import com.daldato.launcher2.R;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.util.Utils;

class ThemeHandler extends Handler {
    final WorkspacePreferenceActivity activity;

    ThemeHandler(WorkspacePreferenceActivity workspacePreferenceActivity) {
        this.activity = workspacePreferenceActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.progressDialog = Utils.showProgressDialog(activity, activity.getResources()
                        .getString(R.string.loading_theme_title), activity.getResources().getString(
                        R.string.loading_theme_message), true, false);
                new ThemeLoadThread(this).start();
                return;
            case 2:
                ThemeUtils.init(activity);
                Utils.dismissProgressDialog(activity.progressDialog);
                activity.onThemeLoaded();
                return;
            default:
                return;
        }
    }
}
