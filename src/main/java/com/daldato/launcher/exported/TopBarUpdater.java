package com.daldato.launcher.exported;

import com.daldato.dxhot.activity.DXHotActivity;

/** Puts the page's level, title, icon and score on dxhot's top bar, on the UI thread. */
public class TopBarUpdater implements Runnable {
    final DXHotActivity activity;
    final int type;
    final String title;
    final String icon;
    final String score;

    public TopBarUpdater(DXHotActivity activity, int type, String title, String icon, String score) {
        this.activity = activity;
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.score = score;
    }

    @Override
    public void run() {
        activity.topBar.setTopBarStatus(type, title, icon, score, false, true);
    }
}
