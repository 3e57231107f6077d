package com.nd.hilauncherdev.app.ui.style;

/** Told when the launcher's text style changed, to redraw its text. */
public interface StyleChangeListener {

    void onStyleChanged();
}
