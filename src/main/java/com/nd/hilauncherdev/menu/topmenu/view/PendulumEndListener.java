/*
 * When the pendulum's animation ends, it resets the pendulum and starts it again, so the motion
 * loops; start, cancel and repeat do nothing.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * 点带结束监听器
 */
class PendulumEndListener implements AnimatorListener {
    
    final Pendulum pendulum;

    PendulumEndListener(Pendulum pendulum) {
        this.pendulum = pendulum;
    }

    public void onAnimationStart(Animator animation) {
        // empty
    }

    /**
     * reset comes before restart, so each new cycle begins from the reset state.
     */
    public void onAnimationEnd(Animator animation) {
        pendulum.reset();
        pendulum.restart();
    }

    public void onAnimationCancel(Animator animation) {
        // empty
    }

    public void onAnimationRepeat(Animator animation) {
        // empty
    }
}
