/*
 * Clears the sliding view's netErrorDialog field when that dialog is dismissed, so the view stops
 * holding a dialog that is gone.
 */
package com.nd.hilauncherdev.readme;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final ReadMeSlidingView slidingView;

    DialogDismissListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void onDismiss(DialogInterface dialog) {
        slidingView.netErrorDialog = null;
    }
}
