/*
 * Posted by MenuBackgroundLoader once the blurred launcher bitmap is ready; it installs that
 * drawable as the content container's background on the handler's thread.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.drawable.BitmapDrawable;

class BackgroundDrawableSetter implements Runnable {

    final MenuBackgroundLoader loader;
    
    private final BitmapDrawable drawable;
    
    BackgroundDrawableSetter(MenuBackgroundLoader loader, BitmapDrawable drawable) {
        this.loader = loader;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        loader.layout.contentContainer.setBackgroundDrawable(drawable);
    }
}
