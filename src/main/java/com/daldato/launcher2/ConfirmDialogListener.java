/*
 * Dialog button handler that opens the stored view and tag through launcher.openItem, passing true
 * for both trailing flags, whichever button it is attached to.
 */
package com.daldato.launcher2;

import android.content.DialogInterface;
import android.view.View;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    final View view;
    final Object tag;

    ConfirmDialogListener(Launcher _launcher, View _view, Object _tag) {
        launcher = _launcher;
        view = _view;
        tag = _tag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        launcher.openItem(view, tag, true, true);
    }
}
