package com.nd.hilauncherdev.myphone.appmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Progress of a batch uninstall. Showing it starts the work (run on its own thread); the work
 * reports through update and ends with finish, which closes the dialog and tells the listener.
 */
class UninstallProgressDialog {

    private final ProgressDialog dialog;
    private final Runnable work;
    private final UninstallListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    UninstallProgressDialog(Context context, String title, String message, String progressText,
                            Runnable work, UninstallListener listener) {
        this.work = work;
        this.listener = listener;
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message + "\n" + progressText);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
    }

    void show() {
        dialog.show();
        new Thread(work).start();
    }

    /** May be called from the work's thread. */
    void update(final String text, final int done, final int total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.setMessage(text);
                dialog.setMax(total);
                dialog.setProgress(done);
            }
        });
    }

    /** May be called from the work's thread. */
    void finish() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                listener.onUninstallFinished();
            }
        });
    }
}
