package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.screenmanager.ScreenManager;

/** The screen lock's effect on the screen manager: locked screens are not managed, so an open manager closes. */
public class ScreenManagerActions {
    public static void applyScreenLock(boolean locked, boolean fromSettings) {
        if (locked && ScreenManager.sShowing) {
            ScreenManager.sShowing = false;
        }
    }
}
