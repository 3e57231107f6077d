/*
 * Thread that shows a long toast with the send-failed string. It prepares its own looper because
 * Toast needs one, and loop then keeps the thread running.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.os.Looper;
import android.widget.Toast;

import com.baidu.dx.notify.R;

class ToastThread extends Thread {
    final AppCrashHandler handler;

    ToastThread(AppCrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(handler.appContext, R.string.frame_viewfactory_send_failed, Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
