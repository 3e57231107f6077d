/*
 * Sets a drawable loaded by DrawableLoadTask on that task's ImageView. It runs wherever
 * slidingView.handler delivers the post.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.graphics.drawable.Drawable;

class DrawableSetTask implements Runnable {
    final DrawableLoadTask loadTask;
    final Drawable drawable;

    DrawableSetTask(DrawableLoadTask loadTask, Drawable drawable) {
        this.loadTask = loadTask;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // Reaches imageView through the load task instead of keeping its own reference.
        loadTask.imageView.setImageDrawable(drawable);
    }
}
