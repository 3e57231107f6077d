/*
 * Makes the launcher's dock visible unless the launcher is in preview mode.
 */
package com.daldato.launcher2;

import android.view.View;

class ShowWorkspaceRunnable implements Runnable {
    final WidgetLoadedRunnable workspace;

    ShowWorkspaceRunnable(WidgetLoadedRunnable workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        // Launcher.instance must be set when this runs; in preview mode the dock keeps its current
        // visibility.
        if (!Launcher.instance.isPreviewMode()) {
            Launcher.instance.getDockView().setVisibility(View.VISIBLE);
        }
    }

}
