package com.daldato.wallpaper.activity;

/** Puts the page's level, title, style and URL on the top bar, on the UI thread. */
class TopBarStatusTask implements Runnable {
    final DXHotActivity activity;
    final int status;
    final String title;
    final String style;
    final String url;

    TopBarStatusTask(DXHotActivity activity, int status, String title, String style, String url) {
        this.activity = activity;
        this.status = status;
        this.title = title;
        this.style = style;
        this.url = url;
    }

    @Override
    public void run() {
        activity.topBar.setTopBarStatus(status, title, style, url, false, true);
    }
}
