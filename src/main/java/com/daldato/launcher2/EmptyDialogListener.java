/*
 * Dialog button handler with an empty click method. Its launcher field is never read.
 */
package com.daldato.launcher2;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final Launcher launcher;

    EmptyDialogListener(Launcher _launcher) {
        launcher = _launcher;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
