package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Touching the guesses puts the keyboard away, so the list can be seen whole; the touch still scrolls the list. */
class GuessingWordTouchListener implements View.OnTouchListener {

    final GuessingWordView view;

    GuessingWordTouchListener(GuessingWordView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }
}
