/*
 * An Observer whose update does nothing with any notification; it keeps the ThemeWidgetManager it
 * was built with.
 */
package com.daldato.launcher2.themewidget;

import java.util.Observable;
import java.util.Observer;

class NoOpObserver implements Observer {

    final ThemeWidgetManager owner;

    NoOpObserver(ThemeWidgetManager manager) {
        owner = manager;
    }

    /**
     * No op
     */
    @Override
    public void update(Observable observable, Object data) {

    }
}
