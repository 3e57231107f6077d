package com.daldato.launcher2.workspace;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One pooled bitmap for a view's caption. The view that obtained it keeps its drawing until
 * another view reclaims the frame; release marks it reclaimable.
 */
public class BubbleFrame {
    public final Bitmap bitmap;
    View owner;
    boolean inUse;

    BubbleFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isOwnedBy(View view) {
        return owner == view;
    }

    public void release(View view) {
        if (owner == view) {
            inUse = false;
            BubbleCache.pool.touch(this);
        }
    }
}
