/*
 * Consumes search key presses sent to a dialog and leaves every other key for normal handling.
 */
package com.daldato.launcher2.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements android.content.DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_SEARCH:
    		return true;
    	default:
    		return false;
    	}

    }
}
