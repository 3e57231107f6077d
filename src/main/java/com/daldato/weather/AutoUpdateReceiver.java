/*
 * Reloads weather data through WeatherManager in response to three broadcasts, but returns at
 * once, doing nothing, when the package com.daldato.weather is installed. A city-change broadcast
 * reloads unless the current city's data is already up to date, and shows a start or failure toast
 * depending on the network. A connectivity broadcast reloads only when the network is connected
 * and at least one stored city is stale. A location broadcast reloads unconditionally. Each reload
 * gets a callback object built around this receiver.
 */
package com.daldato.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.weatherclockwidget.WeatherClockView;
import com.daldato.weather.data.WeatherManager;
import com.daldato.weather.util.CityUtil;

import java.util.ArrayList;

public class AutoUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This check runs before the action is examined, so with that package present none of the
        // three actions is handled.
        if (LauncherUtils.isPackageInstalled(context, "com.daldato.weather")) {
            return;
        }
        if ("com.daldato.weather.ACTION.CHANGE_CITY".equals(action)) {
            // The freshness check uses the application instance and the static current city rather
            // than the received context.
            if (CityUtil.isWeatherUpToDate(LauncherApplication.instance, WeatherManager.currentCity)) {
                    // weather is up to date, no need to refresh
                    return;
            }
            if (WeatherClockView.isNetworkAvailable(LauncherApplication.instance)) {
                ToastUtil.showToastResource(LauncherApplication.instance, R.string.weather_start_load, Toast.LENGTH_SHORT);
                WeatherManager.loadWeather(new ChangeCityCallback(this), true);
            } else {
                ToastUtil.showToastResource(LauncherApplication.instance, R.string.weather_load_failed, Toast.LENGTH_SHORT);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo info = (NetworkInfo) intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if ((info != null) && info.isConnected()) {
                // network connected, refresh if any city's weather is out of date
                boolean needRefresh = false;
                ArrayList<String> cityList = WeatherManager.getCityList();
                if (cityList != null && cityList.size() > 0) {
                    for (String str : cityList) {
                        // Entries may carry a suffix after the first hyphen, and only the part
                        // before it is checked. For example, "abc-1" is checked as "abc", and an
                        // entry without a hyphen is checked whole.
                        int pos = str.indexOf("-");
                        String city = str.indexOf("-") >= 0 ? str.substring(0, pos) : str;
                        if (!CityUtil.isWeatherUpToDate(context, city)) {
                            needRefresh = true;
                            // One stale city is enough to trigger a reload, so the scan stops at
                            // the first one found.
                            break;
                        }
                    }
                }
                if (needRefresh) {
                    // This branch passes false as the second argument, where the other two
                    // branches pass true.
                    WeatherManager.loadWeather(new DXHotScrollListener(this), false);
                }
            }
        } else if ("com.daldato.weather.HAS_LOCATION_ACTION".equals(action)) {
            // Location has been obtained, reload the weather.
            WeatherManager.loadWeather(new LocationCallback(this), true);
        }
    }

}
