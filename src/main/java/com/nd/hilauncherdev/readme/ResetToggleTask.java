/*
 * Sets the sliding view's gallery back to its first item, index 0.
 */
package com.nd.hilauncherdev.readme;

class ResetToggleTask implements Runnable {
    final ReadMeSlidingView slidingView;
    ResetToggleTask(ReadMeSlidingView slidingView){
        this.slidingView = slidingView;
    }
    
    public void run() {
        slidingView.gallery.setCurrentItem(0);
    }

}
