/*
 * Dialog button that opens the system Settings screen through the android.settings.SETTINGS
 * action.
 */
package com.nd.hilauncherdev.readme;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 打开系统设置监听
 */
class ReadMeOpenSettingsListener implements DialogInterface.OnClickListener {
    final ReadMeSlidingView view;

    ReadMeOpenSettingsListener(ReadMeSlidingView slidingView) {
        this.view = slidingView;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Any exception from startActivity, such as no activity handling the action, is printed
        // and swallowed, so the click cannot crash the dialog.
        try {
            view.context.startActivity(new Intent("android.settings.SETTINGS"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
