/*
 * Delivers a decoded drawable from LoadThread to an ImageLoadCallback on the handler's thread,
 * along with the path that was requested.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {

    final AsyncDrawableLoader.ImageLoadCallback callback;
    /**
     * One path per handler, so each load request uses its own handler; the message code is not
     * checked.
     */
    final String path;
    final AsyncDrawableLoader loader;

    CallbackHandler(AsyncDrawableLoader loader, AsyncDrawableLoader.ImageLoadCallback callback, String path) {
        this.loader = loader;
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj is cast straight to Drawable and may be null when decoding yields nothing.
        callback.onImageLoaded((Drawable) message.obj, path);
    }
}
