/*
 * Dialog button listener whose click does nothing; it keeps the activity reference but never reads
 * it.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AppUninstallActivity activity;

    CancelClickListener(AppUninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //什么也不做
    }
}
