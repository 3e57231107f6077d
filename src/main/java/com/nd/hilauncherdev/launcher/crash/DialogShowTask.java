/*
 * Runnable that builds and shows one common two-button dialog, with the given texts and listeners,
 * on whatever thread runs it.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.nd.hilauncherdev.framework.DialogHelper;

class DialogShowTask implements Runnable {
    final AppCrashHandler handler;
    final String title;
    final String message;
    final String positiveText;
    final String negativeText;
    final DialogInterface.OnClickListener positiveListener;
    final DialogInterface.OnClickListener negativeListener;

    DialogShowTask(AppCrashHandler handler, String title, String message,
                   String positiveText, String negativeText,
                   DialogInterface.OnClickListener positiveListener,
                   DialogInterface.OnClickListener negativeListener) {
        this.handler = handler;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    public void run() {
        // A Looper must exist before the dialog is created, because an Android Dialog needs one on
        // its creating thread. Running this twice on the same thread throws, since Looper.prepare
        // allows only one looper per thread.
        Looper.prepare();
        Dialog dialog = DialogHelper.createCommonDialog(handler.appContext, -1, title, message,
                positiveText, negativeText, positiveListener, negativeListener);
        dialog.getWindow().setType(2003);
        dialog.show();
        // loop does not return while the looper runs, so the thread that runs this task stays
        // occupied serving the dialog.
        Looper.loop();
    }
}
