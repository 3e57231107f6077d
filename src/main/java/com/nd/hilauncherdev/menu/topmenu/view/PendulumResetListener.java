/*
 * After the pendulum's reset animation ends, it sets the angle back to 0 and restarts the
 * pendulum; the other callbacks do nothing.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * 点带恢复执行监听器
 *
 */
class PendulumResetListener implements AnimatorListener {

    final Pendulum pendulum;

    PendulumResetListener(Pendulum pendulum) {
        this.pendulum = pendulum;
    }

    public void onAnimationStart(Animator animation) {
        // empty
    }

    public void onAnimationEnd(Animator animation) {
        // Unlike PendulumEndListener, reset() is not called; only the angle is cleared.
        pendulum.angle = 0;
        pendulum.restart();
    }

    public void onAnimationCancel(Animator animation) {
        // empty
    }

    public void onAnimationRepeat(Animator animation) {
        // empty
    }
}
