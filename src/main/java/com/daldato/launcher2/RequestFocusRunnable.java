/*
 * Runnable that requests focus for the given EditText when run, for example after being posted.
 * The launcher is not used.
 */
package com.daldato.launcher2;

import android.widget.EditText;

class RequestFocusRunnable implements Runnable {
    final Launcher launcher;
    final EditText editText;

    RequestFocusRunnable(Launcher _launcher, EditText _editText) {
        launcher = _launcher;
        editText = _editText;
    }

    @Override
    public void run() {
        editText.requestFocus();
    }
}
