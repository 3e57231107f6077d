package com.daldato.weather.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** The search box's cancel: the typed text is cleared (the watcher brings the hot cities back). */
class DXHotScrollListener implements View.OnClickListener {
    final CitySearchPanel panel;
    final TextView notPickCity;
    final ListView cityList;

    DXHotScrollListener(CitySearchPanel panel, TextView notPickCity, ListView cityList) {
        this.panel = panel;
        this.notPickCity = notPickCity;
        this.cityList = cityList;
    }

    @Override
    public void onClick(View v) {
        panel.searchEditText.setText("");
        notPickCity.setVisibility(View.GONE);
        cityList.setVisibility(View.GONE);
    }
}
