package com.daldato.launcher2.webapp;

/** A home page still loading after the timeout gets the timeout (408) error page. */
class TimeoutTask implements Runnable {

    private final WebAppFragment fragment;

    TimeoutTask(WebAppFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.showErrorPage(408);
    }
}
