/*
 * Redraws the GPS tracker's image view on each notification from the Observable it is added to,
 * ignoring the argument.
 */
package com.daldato.launcher2.powerwidget;

import java.util.Observable;
import java.util.Observer;

final class GpsStateObserver implements Observer {
    final GPSStateTracker gpsTracker;

    GpsStateObserver(GPSStateTracker gpsStateTracker) {
        gpsTracker = gpsStateTracker;
    }

    @Override
    public void update(Observable o, Object arg) {
        gpsTracker.setImageViewResources();
    }
}
