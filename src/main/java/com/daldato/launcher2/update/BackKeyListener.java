/*
 * Key handler for the progress dialog shown while checking. Search is swallowed. Back cancels the
 * running check when an updater exists, dismisses the dialog and clears the checking flag, so
 * isUpdateBusy stops blocking a new check. Other keys get the default handling.
 */
package com.daldato.launcher2.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final UpdateManager updateManager;

    BackKeyListener(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (updateManager.updater != null) {
                    updateManager.updater.cancelCheck();
                }
                updateManager.dismissProgressDialog();
                UpdateManager.checkingUpdate = false;
                return true;
            default:
                return false;
        }
    }
}
