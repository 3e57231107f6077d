/*
 * Button handler that sends the throwable and message to the server through the crash handler,
 * then closes the dialog.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;

class ReportAndDismissListener implements DialogInterface.OnClickListener {
    final AppCrashHandler handler;
    final Throwable throwable;
    final String message;

    ReportAndDismissListener(AppCrashHandler handler, Throwable throwable, String message) {
        this.handler = handler;
        this.throwable = throwable;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reporting runs before dismiss, so if it throws, the dialog stays open.
        handler.reportCrashToServer(throwable, message);
        dialog.dismiss();
    }
}
