package com.daldato.launcher.exported;

import android.view.View;
import android.widget.AdapterView;

import com.daldato.launcher.innerwidget.weather.WeatherChooseCityActivity;

/** A hot city is the one picked; the first entry picks automatic location (no city). */
public class HotCityClickListener implements AdapterView.OnItemClickListener {

    private final WeatherChooseCityActivity activity;

    public HotCityClickListener(WeatherChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String city = position == 0 ? "" : activity.getString((int) id);
        CityChooser.choose(activity, WeatherChooseCityActivity.isFromWidget(activity), city);
    }
}
