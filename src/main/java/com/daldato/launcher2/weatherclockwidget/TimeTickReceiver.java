package com.daldato.launcher2.weatherclockwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * WeatherClockView's receiver: a time change turns the clock; the update alarm fetches the
 * weather again and sets the next alarm; a connection coming up fetches weather not yet shown.
 */
class TimeTickReceiver extends BroadcastReceiver {
    final WeatherClockView view;

    TimeTickReceiver(WeatherClockView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.daldato.launcher2.weatherclockwidget.WeatherClockView.alarm".equals(action)) {
            view.scheduleNextUpdate(context, false);
            query(context, true);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (view.currentWeather == null && WeatherClockView.isNetworkAvailable(context)) {
                query(context, false);
            }
        } else {
            view.updateTime(context, null, true);
        }
    }

    private void query(Context context, boolean force) {
        new WeatherQueryTask(view, context, view.availableCity,
                WeatherPreferences.getCityName(context, view.cityId),
                WeatherPreferences.getCityCode(context, view.cityId), force).execute();
    }
}
