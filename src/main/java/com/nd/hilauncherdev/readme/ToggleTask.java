/*
 * Flips the gallery between items 0 and 1: from item 0 it goes to 1, and from any other item it
 * goes to 0.
 */
package com.nd.hilauncherdev.readme;

class ToggleTask implements Runnable {
    
    final ReadMeSlidingView slidingView;
    
    ToggleTask(ReadMeSlidingView slidingView){
        this.slidingView = slidingView;
    }

    public void run() {
        slidingView.gallery.setCurrentItem(slidingView.gallery.getCurrentItem() == 0 ? 1 : 0);
    }
}
