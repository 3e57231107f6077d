package com.nd.hilauncherdev.framework;

import android.content.DialogInterface;

/** The cancel button of a delete confirmation: the dialog closes and nothing is removed. */
final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
