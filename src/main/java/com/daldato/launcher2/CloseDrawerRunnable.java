/*
 * Finishes closing the drawer. It hides the transition view and drops its cache, and switches a
 * translucent window back to opaque RGB_565. It then posts a workspace refresh to the drag layer
 * and clears the animating flag.
 */
package com.daldato.launcher2;

import android.graphics.PixelFormat;
import android.view.View;

class CloseDrawerRunnable implements Runnable {
    final Launcher launcher;

    CloseDrawerRunnable(Launcher _launcher) {
        launcher = _launcher;
    }

    @Override
    public void run() {
        launcher.mTransitionView.setVisibility(View.INVISIBLE);
        launcher.mTransitionCacheView.clearCache();
        if (launcher.mTranslucentWindow) {
            launcher.setTranslucentWindow(false);
            launcher.getWindow().setFormat(PixelFormat.RGB_565);
        }
        launcher.dragLayer.post(new WorkspaceRefreshRunnable(this));
        launcher.setAnimating(false);
    }
}
