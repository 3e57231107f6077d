/*
 * Click handler that only dismisses its dialog; it serves as the cancel button of the cached-APK
 * delete dialog.
 */
package com.nd.hilauncherdev.preinstall;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
