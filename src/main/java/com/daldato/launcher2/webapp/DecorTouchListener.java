package com.daldato.launcher2.webapp;

import android.view.MotionEvent;
import android.view.View;

/** A touch outside the menu closes it, as Back does. */
class DecorTouchListener implements View.OnTouchListener {
    final WebAppMenuActivity activity;

    DecorTouchListener(WebAppMenuActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.onBackPressed();
        }
        return true;
    }
}
