/*
 * Runnable that shows the edit-screen user guide unless the deferred work was cancelled before it
 * ran.
 */
package com.daldato.launcher2;

class UserGuideEditRunnable implements Runnable {
    final Launcher launcher;

    UserGuideEditRunnable(Launcher _launcher) {
        launcher = _launcher;
    }

    @Override
    public void run() {
        if (!launcher.mDeferredCancelled) {
            launcher.showUserGuide("pref_userguide_edit_screen_seq");
        }
    }
}
