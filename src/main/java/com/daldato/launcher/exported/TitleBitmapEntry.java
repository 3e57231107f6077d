package com.daldato.launcher.exported;

import android.graphics.Bitmap;

/** A bitmap of the title pool, lent to one view at a time. */
public class TitleBitmapEntry {
    public final Bitmap bitmap;
    private Object owner;

    TitleBitmapEntry(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public synchronized boolean isOwnedBy(Object view) {
        return owner == view;
    }

    synchronized boolean isFree() {
        return owner == null;
    }

    synchronized void lend(Object view) {
        owner = view;
    }

    /** Gives the bitmap back, if the view still holds it. */
    public synchronized void release(Object view) {
        if (owner == view) {
            owner = null;
        }
    }
}
