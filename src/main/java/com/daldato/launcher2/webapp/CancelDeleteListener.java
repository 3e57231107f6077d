package com.daldato.launcher2.webapp;

import android.content.DialogInterface;

/** No in the delete dialog: it closes and the bookmark stays. */
class CancelDeleteListener implements DialogInterface.OnClickListener {
    final WebAppMenuBookmarkFragment fragment;

    CancelDeleteListener(WebAppMenuBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
