package com.daldato.launcher.exported;

import android.widget.ListView;

/**
 * While the list moves its rows are drawn as they come; once it has stood still for
 * {@code settleMillis} its visible rows are bound again (icons loaded meanwhile show) and
 * {@code onSettled}, if any, runs.
 */
public class ListScroller implements ScrollController, Runnable {
    private final ListView listView;
    private final int settleMillis;
    private final Runnable onSettled;

    public ListScroller(ListView listView, int settleMillis, Runnable onSettled) {
        this.listView = listView;
        this.settleMillis = settleMillis;
        this.onSettled = onSettled;
    }

    @Override
    public void pause() {
        listView.removeCallbacks(this);
    }

    @Override
    public void resume() {
        listView.removeCallbacks(this);
        listView.postDelayed(this, settleMillis);
    }

    @Override
    public void run() {
        listView.invalidateViews();
        if (onSettled != null) {
            onSettled.run();
        }
    }
}
