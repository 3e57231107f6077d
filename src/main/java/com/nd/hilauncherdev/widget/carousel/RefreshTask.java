/*
 * Runnable that asks a CarouselManager to update itself with the launcher's application context.
 */
package com.nd.hilauncherdev.widget.carousel;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

class RefreshTask implements Runnable {
    final CarouselManager target;

    RefreshTask(CarouselManager manager) {
        this.target = manager;
    }

    public void run() {
        this.target.update(LauncherPaths.getAppContext());
    }
}
