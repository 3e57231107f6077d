/*
 * Loads a lock preview drawable for a key on the thread that runs it. The drawable is cached in
 * the loader's imageCache and then delivered to the given handler as message code 0 with the
 * drawable as payload.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.baidu.dx.personalize.lock.dxlock.LockLoader;

import java.lang.ref.WeakReference;

class DrawableLoadRunnable implements Runnable {
    final ThemeImageLoader loader;
    final String key;
    final Context context;
    final Handler handler;

    DrawableLoadRunnable(ThemeImageLoader loader, Context context, String key, Handler handler) {
        this.loader = loader;
        this.context = context;
        this.key = key;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Drawable drawable = LockLoader.getLockPreview(
                    context, this.key);
            // The cache holds only a weak reference, so the drawable can be reclaimed once nothing
            // else uses it. A later lookup may then find the reference cleared.
            loader.imageCache.put(key, new WeakReference<Drawable>(drawable));
            Message msg = handler.obtainMessage(0, drawable);
            handler.sendMessage(msg);

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
