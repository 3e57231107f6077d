/*
 * Dialog button handler whose stored code picks the outcome. Code 0 passes the throwable to the
 * saved default uncaught-exception handler, if there is one, on the clicking thread. Any other
 * code exits the process with that code, e.g. 3 exits with 3.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;

class DefaultHandlerOrExitListener implements DialogInterface.OnClickListener {
    final AppCrashHandler handler;
    final int code;
    final Throwable throwable;

    DefaultHandlerOrExitListener(AppCrashHandler handler, int code, Throwable throwable) {
        this.handler = handler;
        this.code = code;
        this.throwable = throwable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (code == 0) {
            if (handler.defaultHandler != null) {
                handler.defaultHandler.uncaughtException(Thread.currentThread(), throwable);
            }
        } else {
            handler.exitProcess(code);
        }
    }
}
