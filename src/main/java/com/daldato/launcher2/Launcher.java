package com.daldato.launcher2;

import android.app.Activity;

/**
 * The home screen of this earlier version (written here only with what its widgets call). While
 * touchBlocked is set, hosted widgets swallow touches.
 */
public class Launcher extends Activity {
    public boolean touchBlocked;

    public boolean isTouchBlocked() {
        return touchBlocked;
    }
}
