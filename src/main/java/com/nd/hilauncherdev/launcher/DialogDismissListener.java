/*
 * Dialog button listener that dismisses its dialog on any button and does nothing more.
 */
package com.nd.hilauncherdev.launcher;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final Launcher launcher;

    DialogDismissListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
