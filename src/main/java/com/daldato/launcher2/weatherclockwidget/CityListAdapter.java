/*
 * Backs a city list with the maps returned by CityDatabase.searchCities and shows each city's
 * Chinese or English name according to the device locale's country. updateResults swaps in a fresh
 * result set. The list starts empty, so hasNoResults is true before the first search.
 */
package com.daldato.launcher2.weatherclockwidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.util.LauncherUtils;

import java.util.HashMap;
import java.util.Vector;

class CityListAdapter extends BaseAdapter {

    public CityListAdapter(CitySearchPanel panel) {
        this.panel = panel;
    } 

    public void updateResults(String cityName) {
        cities = CityDatabase.searchCities(cityName);
    }

    public boolean hasNoResults() {
        return cities.isEmpty();
    }    

    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions past the current results yield no view.
        if (position >= cities.size()) {
            return null;
        }

        // Inflates the row layout only when no recycled view is offered.
        if (convertView == null) {
            LayoutInflater layoutInflater = panel.launcher.getLayoutInflater();
            convertView = layoutInflater.inflate(
                    R.layout.weather_city_in_list, null);
        }

        HashMap hm = (HashMap)cities.get(position);

        TextView tv = (TextView)convertView.findViewById(R.id.city_item);

        // Country "CN" or "TW" (for example, locale zh_TW) selects city_cn; any other country,
        // such as "US", shows city_en passed through LauncherUtils.capitalize.
        String cntryCode = panel.getResources().getConfiguration().locale.getCountry();

        boolean isChineseLang = false;
        if (cntryCode.contains("CN") || cntryCode.contains("TW")) {
            isChineseLang = true;
        }

        if (isChineseLang) {
            tv.setText((CharSequence)hm.get("city_cn"));
        } else {
            tv.setText(LauncherUtils.capitalize((String)hm.get("city_en")));
        }

        return convertView;
    }

    public int getCount() {
        return cities.size();
    }

    public Object getItem(int position) {
        return cities.get(position);
    }

    /**
     * Item ids are just positions, so they change whenever updateResults replaces the list.
     */
    public long getItemId(int position) {
        return position;
    }

    private Vector cities = new Vector();

    final CitySearchPanel panel;
}
