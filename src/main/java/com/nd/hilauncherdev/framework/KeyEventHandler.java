package com.nd.hilauncherdev.framework;

import android.view.KeyEvent;

/** A part of the home screen (drawer, folder ...) that can take a key press before the launcher does. */
public interface KeyEventHandler {

    /** True when the key was handled. */
    boolean handleKey(int keyCode, KeyEvent event);
}
