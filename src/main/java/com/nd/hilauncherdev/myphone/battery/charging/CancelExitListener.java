/*
 * Negative button of the exit prompt: it only cancels the dialog, leaving the charging screen and
 * its settings unchanged.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {

    final ExitPromptListener exitPrompt;

    CancelExitListener(ExitPromptListener exitPrompt) {
        this.exitPrompt = exitPrompt;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
