/*
 * Index listener that posts each new index to the launcher's handler as a DelayedActionRunnable,
 * so the work runs later rather than inside the callback.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.gallery3d.OnIndexListener;

class LauncherMenuCallbackRunnable implements OnIndexListener {
    final Launcher launcher;

    LauncherMenuCallbackRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onIndexChanged(int index) {
        launcher.mHandler.post(new DelayedActionRunnable(this, index));
    }
}
