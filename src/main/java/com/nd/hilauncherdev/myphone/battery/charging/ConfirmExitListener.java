/*
 * Positive button of the exit prompt: it finishes the charging activity, turns the charging guard
 * setting off and calls ChargingService.enableKeyguard.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.config.SettingsManager;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    final ExitPromptListener exitPrompt;

    ConfirmExitListener(ExitPromptListener exitPrompt) {
        this.exitPrompt = exitPrompt;
    }

    public void onClick(DialogInterface dialog, int which) {
        exitPrompt.activity.finish();
        SettingsManager.getInstance().setChargingGuard(false);
        ChargingService.enableKeyguard();
    }
}
