/*
 * Shows the submit toast on a thread of its own when CrashHandler.sendFeedbackEmail cannot start
 * the mail activity.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.os.Looper;
import android.widget.Toast;

import com.daldato.dxhome.R;

class CrashToastThread extends Thread {

    final CrashHandler crashHandler;

    CrashToastThread(final CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    public void run() {
        // A toast needs a Looper on its thread.
        Looper.prepare();
        Toast.makeText(this.crashHandler.context, R.string.alert_dialog_message_crash_handler_submit, Toast.LENGTH_LONG).show();
        // loop blocks so the queued toast can be shown; nothing here quits it, so the thread stays
        // alive afterwards.
        Looper.loop();
    }
}
