package com.daldato.launcher2.drawer;

import android.widget.AbsListView;

import com.daldato.launcher2.scroll.ScrollController;

/**
 * Shows the list's scroll bar while it scrolls and hides it a delay (ms) after it comes to rest.
 */
class ScrollAnimator implements ScrollController, Runnable {
    final AbsListView listView;
    final int delay;

    ScrollAnimator(AbsListView listView, int delay) {
        this.listView = listView;
        this.delay = delay;
    }

    public void onScrollStart() {
        listView.removeCallbacks(this);
        listView.setVerticalScrollBarEnabled(true);
    }

    public void onScrollStop() {
        listView.removeCallbacks(this);
        listView.postDelayed(this, delay);
    }

    public void run() {
        listView.setVerticalScrollBarEnabled(false);
    }
}
