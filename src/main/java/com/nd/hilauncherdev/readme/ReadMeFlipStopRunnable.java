/*
 * Posted task that resets the view's gallery to its first item, index 0, whatever item it was
 * showing.
 */
package com.nd.hilauncherdev.readme;

class ReadMeFlipStopRunnable implements Runnable {
    final ReadMeSlidingView view;

    ReadMeFlipStopRunnable(ReadMeSlidingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.gallery.setCurrentItem(0);
    }
}
