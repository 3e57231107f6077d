package com.daldato.launcher.exported;

/** Told when a virtual item (one fetched for a folder) changed, or an app was updated. */
public interface AppUpdateListener {
    default void onVirtualItemChanged(ScreenItem screenItem) {
    }

    default void onAppUpdated(AppInfo info) {
    }
}
