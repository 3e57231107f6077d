/*
 * Declares two argument-free hooks, one invoked to show and one to hide.
 */
package com.daldato.launcher2.dxhot;

public interface DXHotCallback {
    public void onShow();
    public void onHide();
}
