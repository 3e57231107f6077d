package com.nd.hilauncherdev.readme;

class ReadMeFlipStopRunnable implements Runnable {
    final ReadMeSlidingView view;

    ReadMeFlipStopRunnable(ReadMeSlidingView paramReadMeSlidingView) {
        this.view = paramReadMeSlidingView;
    }

    @Override
    public void run() {
        // Stopping leaves the gallery on its first screen, index 0.
        this.view.gallery.setCurrentItem(0);
    }
}
