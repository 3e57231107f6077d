package com.daldato.weather.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

/**
 * The search box: with text the hot-city table gives way to the cities found; emptied, the table
 * comes back and the results go.
 */
class SearchTextWatcher implements TextWatcher {
    final CitySearchPanel panel;
    final TableLayout cityTable;
    final TextView notPickCity;
    final ListView cityList;

    SearchTextWatcher(CitySearchPanel panel, TableLayout cityTable, TextView notPickCity,
            ListView cityList) {
        this.panel = panel;
        this.cityTable = cityTable;
        this.notPickCity = notPickCity;
        this.cityList = cityList;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        if (text.length() == 0) {
            panel.searching = false;
            cityTable.setVisibility(View.VISIBLE);
            if (panel.hotCityView != null) {
                panel.hotCityView.setVisibility(View.VISIBLE);
            }
            cityList.setVisibility(View.GONE);
            notPickCity.setVisibility(View.GONE);
            return;
        }
        panel.searching = true;
        cityTable.setVisibility(View.GONE);
        if (panel.hotCityView != null) {
            panel.hotCityView.setVisibility(View.GONE);
        }
        panel.keyword = text;
        panel.refreshResults(text);
    }
}
