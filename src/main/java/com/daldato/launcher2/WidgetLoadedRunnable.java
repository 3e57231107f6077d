/*
 * Completion task for one bound widget that counts it on the loader task and shows the workspace
 * once the current screen's widgets are all bound.
 */
package com.daldato.launcher2;

class WidgetLoadedRunnable implements Runnable {
    final WidgetUpdateRunnable outer;

    WidgetLoadedRunnable(WidgetUpdateRunnable outer) {
        this.outer = outer;
    }

    public void run() {
        outer.loaderTask.boundWidgetCount++;
        // Equality is tested, so with three widgets only the third completion posts
        // ShowWorkspaceRunnable.
        if (outer.loaderTask.boundWidgetCount == outer.loaderTask.currentScreenWidgetCount) {
            Launcher.instance.workspaceHandler.post(new ShowWorkspaceRunnable(this));
        }
    }
}
