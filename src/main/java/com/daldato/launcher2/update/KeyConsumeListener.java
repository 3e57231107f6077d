/*
 * Attached to every dialog that createAlertDialog builds: it swallows the Search key and leaves
 * every other key, Back included, to the dialog's default handling.
 */
package com.daldato.launcher2.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyConsumeListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                return true;
        }
        return false;
    }
}
