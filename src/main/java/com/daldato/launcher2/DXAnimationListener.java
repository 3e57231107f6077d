/*
 * Callbacks fired when a DXAnimationView flight begins and ends.
 */
package com.daldato.launcher2;

public interface DXAnimationListener {
    public void onAnimationStart();

    public void onAnimationEnd();
}
