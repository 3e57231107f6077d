/*
 * Button listener for the no-update dialog whose click does nothing more; the AlertDialog button
 * closes the dialog on its own.
 */
package com.daldato.launcher2.update;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener {
    final UpdateManager updateManager;

    NeutralClickListener(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {/* do nothing */}
}
