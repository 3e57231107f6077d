/*
 * Fades the scroll bar. Code 10 fades it out over 1200 ms and leaves it invisible; code 20 fades
 * it in over 300 ms and leaves it visible. Other codes are ignored.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

class ScrollBarHandler extends Handler {

    private final DXHotScrollBar scrollBar;
    ScrollBarHandler(DXHotScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // Only the fade-out clears the running animation first. Each branch stores its new
                // animation in mAnimation, replacing the earlier one.
                scrollBar.clearAnimation();
                scrollBar.mAnimation = new AlphaAnimation(1.0f, 0.0f);
                scrollBar.mAnimation.setDuration(1200L);
                scrollBar.setAnimation(scrollBar.mAnimation);
                scrollBar.mAnimation.start();
                scrollBar.setVisibility(View.INVISIBLE);
                break;

            case 20:
                scrollBar.mAnimation = new AlphaAnimation(0.0f, 1.0f);
                scrollBar.mAnimation.setDuration(300L);
                scrollBar.setAnimation(scrollBar.mAnimation);
                scrollBar.mAnimation.start();
                scrollBar.setVisibility(View.VISIBLE);
                break;
        }

    }

}
