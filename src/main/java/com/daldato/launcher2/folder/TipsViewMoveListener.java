package com.daldato.launcher2.folder;

import android.view.View;
import android.widget.TextView;

/**
 * Keeps the recent-install folder's hint centred over the slide bar's thumb (screen x, bar top),
 * shown only while the thumb is dragged.
 */
class TipsViewMoveListener {
    final RecentInstallFolder folder;

    TipsViewMoveListener(RecentInstallFolder folder) {
        this.folder = folder;
    }

    void onMove(int x, int y, boolean dragging) {
        TextView tips = this.folder.tipsView;
        if (tips == null) {
            return;
        }
        if (!dragging) {
            tips.setVisibility(View.GONE);
            return;
        }
        tips.setVisibility(View.VISIBLE);
        tips.setX(x - tips.getWidth() / 2);
        tips.setY(y - tips.getHeight());
    }
}
