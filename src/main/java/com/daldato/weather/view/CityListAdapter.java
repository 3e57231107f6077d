package com.daldato.weather.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.weatherclockwidget.CityDatabase;

import java.util.HashMap;
import java.util.Vector;

/** The cities found for the typed keyword (launcher2's city database), by their Chinese names. */
class CityListAdapter extends BaseAdapter {
    final CitySearchPanel panel;
    private Vector cities = new Vector();

    CityListAdapter(CitySearchPanel panel) {
        this.panel = panel;
    }

    void search(String keyword) {
        cities = CityDatabase.searchCities(keyword);
    }

    boolean hasNoResults() {
        return cities.isEmpty();
    }

    String getCityName(int position) {
        return (String) ((HashMap) cities.get(position)).get("city_cn");
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : panel.inflater.inflate(R.layout.weather_city_in_list, parent, false));
        view.setText(getCityName(position));
        return view;
    }
}
