/*
 * Handler that passes a loaded image back to a load callback, pairing the Drawable in msg.obj with
 * the tag fixed at construction.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler {
    final ThemeImageLoader owner;
    final ThemeImageLoader.ImageLoadCallback callback;
    final String tag;

    ImageLoadHandler(ThemeImageLoader owner, ThemeImageLoader.ImageLoadCallback callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    public void handleMessage(Message msg) {
        // With no callback the message is dropped.
        if(this.callback != null) {
            // msg.obj must be a Drawable or null, or the cast fails.
            this.callback.onImageLoaded((Drawable) msg.obj, tag);
        }
    }
}
