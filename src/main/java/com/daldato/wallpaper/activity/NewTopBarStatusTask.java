package com.daldato.wallpaper.activity;

/** The top bar of a page opened in its own screen: always a sub page, so with its back mark. */
class NewTopBarStatusTask implements Runnable {
    final DXHotNewActivity activity;
    final String title;
    final String style;
    final String url;

    NewTopBarStatusTask(DXHotNewActivity activity, String title, String style, String url) {
        this.activity = activity;
        this.title = title;
        this.style = style;
        this.url = url;
    }

    @Override
    public void run() {
        activity.topBar.setTopBarStatus(1, title, style, url, false, true);
    }
}
