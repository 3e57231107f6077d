/*
 * Dialog key listener that consumes the search key and passes every other key on to the dialog's
 * default handling.
 */
package com.daldato.launcher2.theme.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class AlertKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true; // Consume the search key
        }
        return false; // Let other keys through
    }
}
