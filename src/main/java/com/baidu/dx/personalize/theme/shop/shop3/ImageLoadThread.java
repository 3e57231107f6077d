/*
 * Loads one drawable off the UI thread and hands it over through a Handler. A successful load is
 * cached in the owner's imageCache under imageKey as a weak reference, so the garbage collector
 * can still drop it. The drawable is then sent as message what 0, with the drawable as obj. A null
 * result or any exception sends nothing, so the receiver never gets a failure message.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ImageLoadThread extends Thread {
    final ThemeImageLoader owner;
    final String imageKey;
    final String imagePath;
    final Handler handler;

    ImageLoadThread(ThemeImageLoader owner, String imageKey, String imagePath, Handler handler) {
        this.owner = owner;
        this.imageKey = imageKey;
        this.imagePath = imagePath;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Drawable drawable;
            if ((drawable = ThemeImageLoader.loadDrawable(this.imageKey, this.imagePath)) != null) {
                this.owner.imageCache.put(this.imageKey, new WeakReference<>(drawable));
                Message message = this.handler.obtainMessage(0, drawable);
                this.handler.sendMessage(message);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
