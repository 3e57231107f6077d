/*
 * Sets the blurred drawable as the charging activity's content background; BlurBackgroundTask
 * posts it to the activity's handler.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.graphics.drawable.BitmapDrawable;

class BackgroundApplyTask implements Runnable {

    final BlurBackgroundTask parent;
    final BitmapDrawable drawable;

    BackgroundApplyTask(BlurBackgroundTask parent, BitmapDrawable drawable) {
        this.parent = parent;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        parent.activity.contentView.setBackgroundDrawable(drawable);
    }
}
