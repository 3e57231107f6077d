/*
 * Adapts an Observable notification to BitmapCallback: the update data is cast to Bitmap and
 * passed to onBitmapLoaded, so any non-Bitmap data throws ClassCastException.
 */
package com.daldato.launcher2.themewidget;

import android.graphics.Bitmap;

import java.util.Observable;
import java.util.Observer;

class BitmapObserver implements Observer {

    final ThemeWidgetManager owner;
    final BitmapCallback callback;

    BitmapObserver(ThemeWidgetManager manager, BitmapCallback callback) {
        owner = manager;
        this.callback = callback;
    }

    @Override
    public void update(Observable observable, Object data) {
        callback.onBitmapLoaded((Bitmap) data);
    }
}
