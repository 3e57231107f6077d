/*
 * Destroys drawing caches across the launcher window's current decor view tree, then requests
 * garbage collection with System.gc.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.util.LauncherUtils;

class GcTask implements Runnable {
    GcTask(Launcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LauncherUtils.destroyDrawingCacheRecursive(owner.getWindow().peekDecorView());
        System.gc();
    }

    final Launcher owner;
}
