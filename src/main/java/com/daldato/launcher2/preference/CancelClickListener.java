/*
 * Dialog button handler that cancels its dialog; cancelling rather than dismissing also fires any
 * cancel listener set on it.
 */
package com.daldato.launcher2.preference;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AdvancedPreferenceActivity activity;

    CancelClickListener(AdvancedPreferenceActivity advancedPreferenceActivity) {
        this.activity = advancedPreferenceActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
