package com.daldato.launcher.exported;

import com.daldato.dxhot.activity.DXHotActivity;

/** The page has a portal to go back to: dxhot's top bar shows its back mark, on the UI thread. */
public class TopBarFlagUpdater implements Runnable {
    final DXHotActivity activity;
    final boolean hasPortal;

    public TopBarFlagUpdater(DXHotActivity activity, boolean hasPortal) {
        this.activity = activity;
        this.hasPortal = hasPortal;
    }

    @Override
    public void run() {
        activity.topBar.setBackVisible(hasPortal);
    }
}
