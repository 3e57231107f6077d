package com.daldato.webui.fragment;

import android.view.View;

/** Keeps long presses from opening the web view's text selection. */
class LongClickListener implements View.OnLongClickListener {

    LongClickListener(WebUIFragment fragment) {
    }

    public boolean onLongClick(View v) {
        return true;
    }
}
