package com.daldato.launcher.exported;

/** Hears the quick search: its box took or lost the focus, the hot words changed. */
public interface SearchStateListener {
    void onSearchFocusChanged(boolean hasFocus);

    void onHotListUpdated();
}
