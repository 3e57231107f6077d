package com.daldato.launcher.theme;

import android.os.Handler;
import android.os.Message;

/**
 * Page work of the theme details, on the main thread: 1000 loads a page's preview; 1001, a page
 * coming to the front, updates the title and buttons and loads the page and its neighbours.
 */
class ThemeDetailsHandler extends Handler {

    private final ThemeDetailsActivity activity;

    ThemeDetailsHandler(ThemeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.gallery == null || msg.arg1 < 0 || msg.arg1 >= activity.gallery.getChildCount()) {
            return;
        }
        int index = msg.arg1;
        if (msg.what == 1000) {
            ThemeDetailsItem page = (ThemeDetailsItem) activity.gallery.getChildAt(index);
            page.initPreviewSize();
            page.loadPreview((String) activity.adapter.getItem(index));
        } else if (msg.what == 1001) {
            activity.updatePage(index);
            activity.sendPageSelected(index);
            if (index > 0) {
                activity.sendPageSelected(index - 1);
            }
            if (index < activity.gallery.getChildCount() - 1) {
                activity.sendPageSelected(index + 1);
            }
        }
    }
}
