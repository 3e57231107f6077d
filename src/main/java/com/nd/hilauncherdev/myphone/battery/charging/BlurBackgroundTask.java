/*
 * Builds a blurred background bitmap, wraps it in a drawable with the activity's resources, and
 * posts a BackgroundApplyTask to set it.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nd.hilauncherdev.launcher.LauncherAnimationHelp;
import com.nd.hilauncherdev.datamodel.ComponentConstants;

class BlurBackgroundTask implements Runnable {

    final ChargingActivity activity;

    BlurBackgroundTask(ChargingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bmp = null;
        // Any Throwable is caught and logged, so a failed blur leaves the background unchanged.
        try {
            bmp = LauncherAnimationHelp.getBlurBG(ComponentConstants.getContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (bmp != null) {
            final BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bmp);
            activity.handler.post(new BackgroundApplyTask(this, drawable));
        }
    }

}
