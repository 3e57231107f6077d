/*
 * Sets the author image on the detail activity from a local file path parsed as a Uri.
 * ImageUriLoadRunnable posts it to the handler so the view is updated on that handler's thread.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.net.Uri;

class SetImageUriRunnable implements Runnable {
    final ImageUriLoadRunnable parent;
    final String imageUrl;

    SetImageUriRunnable(ImageUriLoadRunnable parent, String imageUrl) {
        this.parent = parent;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        this.parent.activity.authorImg
                   .setImageURI(
                   Uri.parse(
                   this.imageUrl));
    }
}
