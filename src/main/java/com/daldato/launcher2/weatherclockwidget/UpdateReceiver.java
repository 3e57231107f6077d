package com.daldato.launcher2.weatherclockwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * WeatherClockView2's receiver: a time change turns the clock; the update alarm fetches the
 * weather again and sets the next alarm; a connection coming up loads the weather.
 */
class UpdateReceiver extends BroadcastReceiver {
    final WeatherClockView2 view;

    UpdateReceiver(WeatherClockView2 view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.daldato.launcher2.weatherclockwidget.WeatherClockView.alarm".equals(action)) {
            view.scheduleNextUpdate(context, false);
            load(context, true);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (WeatherClockView2.isNetworkConnected(context)) {
                load(context, false);
            }
        } else {
            view.updateClock(context, null, true);
        }
    }

    private void load(Context context, boolean force) {
        view.loadWeather(context, view.availableCity,
                WeatherPreferences.getCityName(context, view.cityId),
                WeatherPreferences.getCityCode(context, view.cityId), force);
    }
}
