package com.daldato.wallpaper.view;

/**
 * The hot page has been loading for the whole allowed time: unless the page said it loaded, it
 * counts as a timeout (408), which shows the preloaded copy.
 */
class TimeoutTask implements Runnable {
    final DXWebViewFragment fragment;

    TimeoutTask(DXWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.homeLoaded) {
            fragment.showErrorPage(408);
        }
    }
}
