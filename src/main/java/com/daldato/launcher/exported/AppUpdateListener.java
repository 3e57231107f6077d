package com.daldato.launcher.exported;

/** Told when a virtual item (one fetched for a folder) changed. */
public interface AppUpdateListener {
    void onVirtualItemChanged(ScreenItem screenItem);
}
