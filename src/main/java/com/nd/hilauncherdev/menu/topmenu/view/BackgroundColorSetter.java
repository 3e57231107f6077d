/*
 * Fallback posted by MenuBackgroundLoader when no blurred bitmap is produced: paints the content
 * container semi-transparent black, alpha 0x99.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.Color;

class BackgroundColorSetter implements Runnable {

    final MenuBackgroundLoader loader;
    
    BackgroundColorSetter(MenuBackgroundLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.layout.contentContainer.setBackgroundColor(Color.parseColor("#99000000"));
    }
}
