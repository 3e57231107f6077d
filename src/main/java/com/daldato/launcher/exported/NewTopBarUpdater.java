package com.daldato.launcher.exported;

import com.daldato.dxhot.activity.DXHotNewActivity;

/** The top bar of a page opened in its own dxhot screen: always a sub page, with its back mark. */
public class NewTopBarUpdater implements Runnable {
    final DXHotNewActivity activity;
    final String title;
    final String icon;
    final String score;

    public NewTopBarUpdater(DXHotNewActivity activity, String title, String icon, String score) {
        this.activity = activity;
        this.title = title;
        this.icon = icon;
        this.score = score;
    }

    @Override
    public void run() {
        activity.topBar.setTopBarStatus(1, title, icon, score, false, true);
    }
}
