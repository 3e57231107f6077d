package com.daldato.weather;

import com.daldato.weather.data.WeatherManager;

/** The load started when the network comes back; it runs quietly. */
class DXHotScrollListener implements WeatherManager.LoadCallback {
    final AutoUpdateReceiver receiver;

    DXHotScrollListener(AutoUpdateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onLoaded(boolean success) {
    }
}
