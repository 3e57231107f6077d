/*
 * Dialog button handler that cancels the dialog it was clicked in. The stored launcher is not
 * used.
 */
package com.daldato.launcher2;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final Launcher launcher;

    CancelDialogListener(Launcher _launcher) {
        launcher = _launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
