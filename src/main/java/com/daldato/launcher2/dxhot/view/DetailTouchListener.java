/*
 * Plays the detail view's hint animation on every ACTION_DOWN. It returns false so the touch is
 * not consumed and the view still receives the full gesture.
 */
package com.daldato.launcher2.dxhot.view;

import android.view.MotionEvent;
import android.view.View;

class DetailTouchListener implements android.view.View.OnTouchListener {

    private final DXHotDetailView detailView;
    DetailTouchListener(DXHotDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                detailView.playHintAnimation();
                break;
        }
        return false;
    }

}
