/*
 * Fade animation for a ListView: each invalidate() call redraws every visible child row, and the
 * list's scrolling cache is turned off when the fade starts and back on when it ends.
 */
package com.daldato.launcher2.drawer;

import android.widget.ListView;

import com.daldato.launcher2.animation2.FadeAnimator;

class ListFadeAnimator extends FadeAnimator {
    private final ListView listView;

    ListFadeAnimator(ListView listView, int duration) {
        super(duration);
        this.listView = listView;
    }

    @Override
    protected void invalidate() {
        final int count = listView.getChildCount();

        for (int i = 0; i < count; i++) {
            listView.getChildAt(i).invalidate();
        }
    }

    @Override
    protected void onFadeStart() {
        listView.setScrollingCacheEnabled(false);
    }

    @Override
    protected void onFadeEnd() {
        listView.setScrollingCacheEnabled(true);
    }
}
