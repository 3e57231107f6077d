/*
 * Single-method callback that receives a bitmap once it has been loaded.
 */
package com.daldato.launcher2.themewidget;

import android.graphics.Bitmap;

public interface BitmapCallback {

    public void onBitmapLoaded(Bitmap bitmap);

}
