/*
 * Pauses ad rotation while a finger is down and resumes it on release, cancel or an outside touch.
 */
package com.daldato.launcher2.dxhot.view;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener {
    final DXHotAdView adView;

    AdTouchListener(DXHotAdView dxHotAdView) {
        adView = dxHotAdView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                adView.stopAutoScroll();
                break;
            }

            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                adView.startAutoScroll();
                break;
            }
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the gallery still scrolls and fires its
        // click and selection listeners.
        return false;
    }

}
