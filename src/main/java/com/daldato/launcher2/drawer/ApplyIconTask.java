package com.daldato.launcher2.drawer;

import android.graphics.Bitmap;
import android.view.View;

import com.daldato.launcher2.DXShortCut;
import com.daldato.launcher2.IconDrawable;

/**
 * Shows a loaded icon on a drawer item view (on the UI thread).
 */
class ApplyIconTask implements Runnable {
    final DXAllApps allApps;
    final View itemView;
    final Bitmap bitmap;

    ApplyIconTask(DXAllApps allApps, View itemView, Bitmap bitmap) {
        this.allApps = allApps;
        this.itemView = itemView;
        this.bitmap = bitmap;
    }

    public void run() {
        if (this.bitmap != null && this.itemView instanceof DXShortCut) {
            ((DXShortCut) this.itemView).setIcon(new IconDrawable(this.bitmap));
        }
    }
}
