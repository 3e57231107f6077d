/*
 * Bitmap callback that carries the theme item and its gallery index for the detail view.
 */
package com.daldato.launcher2.themewidget;

import android.graphics.Bitmap;

class DetailBitmapCallback implements BitmapCallback {

    DetailBitmapCallback(
            ThemeWidgetDetailView detailView, ThemeItem themeItem, int index) {
        this.detailView = detailView;
        this.themeItem = themeItem;
        this.index = index;
    }

    final ThemeWidgetDetailView detailView;

    final ThemeItem themeItem;

    final int index;

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Posting moves the work onto the detail view's UI thread, whatever thread the loader
        // calls from.
        detailView.post(new BitmapLoadedRunnable(this, bitmap));
    }
}
