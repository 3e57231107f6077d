/*
 * Runnable handed to the renderer's touchUp by TwistSlideController; when run, it posts a
 * RequestLayoutTask onto the drag layer.
 */
package com.daldato.launcher2.gallery3d;

class PostHideTask implements Runnable {

    final TwistSlideController controller;

    PostHideTask(TwistSlideController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.dragLayer.post(new RequestLayoutTask(this));
    }
}
