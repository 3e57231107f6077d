/*
 * Calls ScreenUtil.applyFullScreen on the launcher with the inverse of enabled, so true passes
 * false. It is wrapped as a Runnable so it can be posted.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.kitset.util.ScreenUtil;

class ToggleRunnable implements Runnable {
    final BaseLauncher launcher;
    final boolean enabled;

    ToggleRunnable(BaseLauncher l, boolean e) {
        launcher = l;
        enabled = e;
    }

    @Override
    public void run() {
        ScreenUtil.applyFullScreen(launcher, !enabled);
    }
}
