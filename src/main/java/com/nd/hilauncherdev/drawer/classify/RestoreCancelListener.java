package com.nd.hilauncherdev.drawer.classify;

import android.content.DialogInterface;

/** Keeps the classified layout. */
class RestoreCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
