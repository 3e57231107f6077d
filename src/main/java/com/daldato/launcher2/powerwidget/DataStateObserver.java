/*
 * Bridges a java.util.Observable to the data tracker: each notification makes it re-read the
 * mobile data state, whatever the arguments.
 */
package com.daldato.launcher2.powerwidget;

import java.util.Observable;
import java.util.Observer;

final class DataStateObserver implements Observer {
    final DataStateTracker dataTracker;

    DataStateObserver(DataStateTracker dataStateTracker) {
        dataTracker = dataStateTracker;
    }

    @Override
    public void update(Observable o, Object arg) {
        dataTracker.refreshMobileDataState();
    }
}
