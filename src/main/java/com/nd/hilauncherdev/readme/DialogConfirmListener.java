/*
 * Dialog button handler that sends the user on to the launcher through the sliding view, whichever
 * button was pressed.
 */
package com.nd.hilauncherdev.readme;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {

    final ReadMeSlidingView slidingView;

    DialogConfirmListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void onClick(DialogInterface dialog, int which) {
        slidingView.goToLauncher();
    }
}
