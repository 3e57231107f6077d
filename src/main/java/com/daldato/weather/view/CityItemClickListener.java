package com.daldato.weather.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldato.weather.data.WeatherManager;
import com.daldato.weather.util.CityUtil;

/**
 * A city picked from the results, as ChangeCityActivity takes a hot city: from the widget it is
 * saved (and marked picked) and CHANGE_CITY is sent; otherwise it is the screen's result.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CitySearchPanel panel;

    CityItemClickListener(CitySearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String city = panel.adapter.getCityName(position);
        if (city == null || panel.activity == null) {
            return;
        }
        if (panel.fromWidget) {
            if (!city.equals(WeatherManager.currentCity)) {
                CityUtil.saveCity(city);
            }
            if (!WeatherManager.citySelected) {
                CityUtil.setCitySelected(panel.activity, true);
                WeatherManager.citySelected = true;
            }
            panel.activity.sendBroadcast(new Intent("com.daldato.weather.ACTION.CHANGE_CITY"));
        } else {
            Intent result = new Intent();
            result.putExtra("extra_city", city);
            panel.activity.setResult(Activity.RESULT_OK, result);
        }
        panel.activity.finish();
    }
}
