package com.daldato.weather;

import com.daldato.weather.data.WeatherManager;

/** The load started once a location is known; it runs quietly. */
class LocationCallback implements WeatherManager.LoadCallback {
    final AutoUpdateReceiver receiver;

    LocationCallback(AutoUpdateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onLoaded(boolean success) {
    }
}
