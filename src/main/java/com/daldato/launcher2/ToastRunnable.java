package com.daldato.launcher2;

import android.widget.Toast;

/**
 * Shows a long toast only when toasts are not suppressed and one is pending, then clears
 * pendingToast so later runs show nothing.
 */
class ToastRunnable implements Runnable {

    final ResizeRunnable task;

    ToastRunnable(ResizeRunnable r) {
        task = r;
    }

    @Override
    public void run() {
        if (!task.launcher.toastSuppressed && task.launcher.pendingToast) {
            Toast.makeText(Launcher.appContext, 2131427843, Toast.LENGTH_LONG).show();
            task.launcher.pendingToast = false;
        }
    }
}
