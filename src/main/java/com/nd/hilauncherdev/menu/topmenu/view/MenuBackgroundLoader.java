/*
 * Records whether the launcher workspace is visible, builds a blurred snapshot of the launcher,
 * then posts BackgroundDrawableSetter with that bitmap, or BackgroundColorSetter when there is
 * none, to the layout's handler.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.launcher.LauncherAnimationHelp;

/**
 * 后台背景后台加载任务
 */
class MenuBackgroundLoader implements Runnable {

    final TopMenuMainLayout layout;
    
    MenuBackgroundLoader(TopMenuMainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Cleared first so the flag reflects only this check; it becomes true only for VISIBLE,
        // not INVISIBLE or GONE.
        layout.launcherVisible = false;
        
        if (LauncherState.getLauncher().getWorkspace().getVisibility() == View.VISIBLE) {
            layout.launcherVisible = true;
        }
        
        Bitmap bitmap = null;
        // Any Throwable, OutOfMemoryError included, is caught and printed, leaving bitmap null so
        // the solid colour is chosen.
        try {
            bitmap = LauncherAnimationHelp.getBlurBG(LauncherState.getLauncher());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            layout.handler.post(new BackgroundDrawableSetter(this, drawable));
        } else {
            layout.handler.post(new BackgroundColorSetter(this));
        }
    }
}
