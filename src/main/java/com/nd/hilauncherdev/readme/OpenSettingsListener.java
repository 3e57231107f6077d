/*
 * Dialog button handler that opens the system Settings screen. Any exception from starting that
 * activity is printed and swallowed rather than propagated out of the click.
 */
package com.nd.hilauncherdev.readme;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenSettingsListener implements DialogInterface.OnClickListener {

    final ReadMeSlidingView slidingView;

    OpenSettingsListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            slidingView.context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
