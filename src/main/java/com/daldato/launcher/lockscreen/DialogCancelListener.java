package com.daldato.launcher.lockscreen;

import android.content.DialogInterface;

/** Closes the dialog. */
class DialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
