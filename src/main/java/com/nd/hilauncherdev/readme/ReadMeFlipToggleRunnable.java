/*
 * Posted task that flips the gallery between items 0 and 1: item 0 goes to 1, and any other item
 * goes to 0.
 */
package com.nd.hilauncherdev.readme;

class ReadMeFlipToggleRunnable implements Runnable {
    final ReadMeSlidingView view;

    ReadMeFlipToggleRunnable(ReadMeSlidingView view) {
        this.view = view;
    }

    @Override
    public void run() {

        this.view.gallery.setCurrentItem(this.view.gallery.getCurrentItem() == 0 ? 1 : 0);
    }
}
