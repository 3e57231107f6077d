package com.daldato.launcher.exported;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.innerwidget.weather.CitySearchPanel;
import com.daldato.launcher2.weatherclockwidget.CityDatabase;

import java.util.HashMap;
import java.util.Vector;

/** The cities whose Chinese, English or short name starts with the search text. */
public class CitySearchAdapter extends BaseAdapter {

    private final CitySearchPanel panel;
    private Vector cities = new Vector();

    public CitySearchAdapter(CitySearchPanel panel) {
        this.panel = panel;
    }

    /** Looks the text up in the city database, on the calling thread. */
    public void filter(String text) {
        cities = text == null || text.length() == 0 ? new Vector() : CityDatabase.searchCities(text);
    }

    public boolean hasNoResults() {
        return cities.isEmpty();
    }

    /** The name to show and to keep for the city: Chinese in a Chinese locale, else English. */
    public String getCityName(int position) {
        HashMap city = (HashMap) cities.get(position);
        String country = panel.getResources().getConfiguration().locale.getCountry();
        if (country.contains("CN") || country.contains("TW")) {
            return (String) city.get("city_cn");
        }
        return (String) city.get("city_en");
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
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_city_in_list, parent, false));
        view.setText(getCityName(position));
        return view;
    }
}
