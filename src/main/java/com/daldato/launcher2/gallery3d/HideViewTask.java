/*
 * Runnable that TwistSlideController.showGlView posts so the GL surface view is hidden in a later
 * UI message, after the workspace is already visible again.
 */
package com.daldato.launcher2.gallery3d;

import android.view.View;

class HideViewTask implements Runnable {

    final TwistSlideController controller;

    HideViewTask(TwistSlideController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.glView.setVisibility(View.INVISIBLE);
    }
}
