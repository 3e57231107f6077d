/*
 * Runs through the view's handler to convert the loaded drawable into a bitmap and set it on the
 * loader's image view, keeping view updates off the loading thread.
 */
package com.nd.hilauncherdev.readme;

import android.graphics.drawable.Drawable;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;


class ReadMePreviewPostRunnable implements Runnable {
    final Drawable drawable;
    final ReadMePreviewLoader loader;

    ReadMePreviewPostRunnable(ReadMePreviewLoader loader, Drawable drawable) {
        this.loader = loader;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        this.loader.imageView.setBitmap(BitmapUtils.drawableToBitmap(this.drawable));
    }
}
