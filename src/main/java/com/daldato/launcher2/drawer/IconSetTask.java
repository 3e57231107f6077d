/*
 * A Runnable that sets a given bitmap, wrapped in a BitmapHolderDrawable, as a drawer cell's icon.
 */
package com.daldato.launcher2.drawer;

import android.graphics.Bitmap;
import android.view.View;

import com.daldato.launcher2.BitmapHolderDrawable;
import com.daldato.launcher2.DXShortCut;

class IconSetTask implements Runnable {
    final DXAllApps apps;
    final View view;
    final Bitmap iconBitmap;

    IconSetTask(DXAllApps apps, View cell, Bitmap iconBitmap) {
        this.apps = apps;
        this.view = cell;
        this.iconBitmap = iconBitmap;
    }

    /**
     * The cell must be a DXShortCut, or the cast throws a ClassCastException.
     */
    @Override
    public void run() {
        ((DXShortCut) view).setIcon(new BitmapHolderDrawable(iconBitmap));
    }
}
