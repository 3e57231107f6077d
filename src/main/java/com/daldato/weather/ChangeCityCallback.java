package com.daldato.weather;

import android.widget.Toast;
import com.daldato.dxhome.R;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.weather.data.WeatherManager;

/** After a city change: a load that brought no weather is told to the user. */
class ChangeCityCallback implements WeatherManager.LoadCallback {
    final AutoUpdateReceiver receiver;

    ChangeCityCallback(AutoUpdateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onLoaded(boolean success) {
        if (!success && LauncherApplication.instance != null) {
            ToastUtil.showToastResource(LauncherApplication.instance, R.string.weather_load_failed, Toast.LENGTH_SHORT);
        }
    }
}
