package com.nd.hilauncherdev.app.common.listener;

/**
 * A view that ListenerManager keeps while it is on screen: told when the data it shows changes
 * and when it should redraw.
 */
public interface ManagedListener {

    void onUpdate();

    void refreshView();
}
