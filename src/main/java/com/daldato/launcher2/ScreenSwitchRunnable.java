/*
 * Snaps the launcher's screen pager: when page equals targetPage it snaps to screen 2 and calls
 * onScreenReset, otherwise it snaps to page.
 */
package com.daldato.launcher2;

class ScreenSwitchRunnable implements Runnable {

    final Launcher launcher;
    final int page;
    final int targetPage;

    ScreenSwitchRunnable(Launcher launcher, int page, int targetPage) {
        this.launcher = launcher;
        this.page = page;
        this.targetPage = targetPage;
    }

    @Override
    public void run() {
        // Nothing happens once the launcher is destroyed, so a late run leaves its views
        // untouched.
        if (!launcher.destroyed) {
            if (page == targetPage) {
                launcher.screenPager.snapToScreen(2);
                launcher.onScreenReset();
            } else {
                launcher.screenPager.snapToScreen(page);
            }
        }

    }

}
