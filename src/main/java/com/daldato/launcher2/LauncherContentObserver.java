/*
 * Forwards every content change notification to the launcher's onContentChanged and ignores the
 * selfChange flag.
 */
package com.daldato.launcher2;

import android.database.ContentObserver;
import android.os.Handler;

class LauncherContentObserver extends ContentObserver {

    final Launcher launcher;

    public LauncherContentObserver(Launcher launcher) {
        // new Handler() needs a looper on the constructing thread and delivers onChange on that
        // thread.
        super(new Handler());
        this.launcher = launcher;
    }

    @Override
    public void onChange(boolean selfChange) {
        launcher.onContentChanged();
    }

}
