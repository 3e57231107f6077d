/*
 * Button handler that first sends a feedback email for the throwable, then behaves like
 * DefaultHandlerOrExitListener. Code 0 forwards the throwable to the saved default handler when
 * one exists, and any other code exits the process with that code.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;

class ReportThenDefaultListener implements DialogInterface.OnClickListener {
    final AppCrashHandler handler;
    final Throwable throwable;
    final int code;

    ReportThenDefaultListener(AppCrashHandler handler, Throwable throwable, int code) {
        this.handler = handler;
        this.throwable = throwable;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.sendFeedbackEmail(throwable);
        if (code == 0) {
            if (handler.defaultHandler != null) {
                handler.defaultHandler.uncaughtException(Thread.currentThread(), throwable);
            }
        } else {
            handler.exitProcess(code);
        }
    }
}
