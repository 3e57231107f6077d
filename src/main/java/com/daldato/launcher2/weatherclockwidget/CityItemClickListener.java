package com.daldato.launcher2.weatherclockwidget;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * A city picked from the search results goes to the weather view the panel serves, under the
 * panel's widget id: its name (Chinese, as the fixed cities' are kept) and a code built like theirs
 * ("weatherclockwidget_" + English name + row id).
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CitySearchPanel panel;

    CityItemClickListener(CitySearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap city = (HashMap) panel.cityAdapter.getItem(position);
        String name = (String) city.get("city_cn");
        String code = "weatherclockwidget_" + String.valueOf(city.get("city_en")).toLowerCase()
                + city.get("id");
        if (panel.anchorView instanceof WeatherClockView) {
            ((WeatherClockView) panel.anchorView).onCitySelected(panel.cityId, code, name);
        } else if (panel.anchorView instanceof WeatherClockView2) {
            ((WeatherClockView2) panel.anchorView).onCityQueryResult(panel.cityId, code, name);
        }
    }
}
