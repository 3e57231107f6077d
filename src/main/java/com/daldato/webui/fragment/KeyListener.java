package com.daldato.webui.fragment;

import android.view.KeyEvent;
import android.view.View;

/** Back goes back in the page (or to the page's own back handler) before it leaves the screen. */
class KeyListener implements View.OnKeyListener {

    private final WebUIFragment fragment;

    KeyListener(WebUIFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return fragment.goBackIfPossible();
        }
        return false;
    }
}
