package com.nd.hilauncherdev.launcher.view;

/** A menu shown over the home screen for the item under the finger (its shortcuts, a tip). */
public interface PopupMenu {

    boolean isShowing();

    void hide();
}
